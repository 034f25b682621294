// Stand-in for the AMap SDK navigation widget ZoomInIntersectionView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class ZoomInIntersectionView extends View {

    public ZoomInIntersectionView(Context context) {
        super(context);
    }
}
