// Stand-in for the AMap SDK navigation widget ZoomButtonView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZoomButtonView extends View {

    public ZoomButtonView(Context context) {
        super(context);
    }

    public ZoomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
