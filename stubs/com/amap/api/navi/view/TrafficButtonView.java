// Stand-in for the AMap SDK navigation widget TrafficButtonView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class TrafficButtonView extends View {

    public TrafficButtonView(Context context) {
        super(context);
    }
}
