// Stand-in for the AMap SDK navigation widget OverviewButtonView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class OverviewButtonView extends View {

    public OverviewButtonView(Context context) {
        super(context);
    }
}
