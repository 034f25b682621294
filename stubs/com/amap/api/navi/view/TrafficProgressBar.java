// Stand-in for the AMap SDK navigation widget TrafficProgressBar (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class TrafficProgressBar extends View {

    public TrafficProgressBar(Context context) {
        super(context);
    }
}
