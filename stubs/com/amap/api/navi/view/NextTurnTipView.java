// Stand-in for the AMap SDK navigation widget NextTurnTipView (a plain View handed to AMapNaviView).
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

public class NextTurnTipView extends View {

    public NextTurnTipView(Context context) {
        super(context);
    }
}
