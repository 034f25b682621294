// Stand-in for the AMap SDK navigation widget ZoomButtonView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class ZoomButtonView extends View {

    public ZoomButtonView(Context context) {
        super(context);
    }
}
