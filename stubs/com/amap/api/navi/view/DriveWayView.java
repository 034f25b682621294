// Stand-in for the AMap SDK navigation widget DriveWayView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class DriveWayView extends View {

    public DriveWayView(Context context) {
        super(context);
    }
}
