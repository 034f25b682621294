// Stand-in for the AMap SDK activity AmapRouteActivity (the SDK's navi page): shows a navi view, starts
// navigation on the engine and tells the callback when the page exits.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMapException;

public class AmapRouteActivity extends Activity {

    private AMapNaviView naviView;
    private AmapNaviParams params;
    private INaviInfoCallback callback;
    private boolean exitTold = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = AmapNaviPage.getInstance().getParams();
        callback = AmapNaviPage.getInstance().getCallback();
        naviView = new AMapNaviView(this);
        setContentView(naviView);
        naviView.onCreate(savedInstanceState);
        if (params != null) {
            naviView.getMap().setTrafficEnabled(params.isTrafficEnabled());
        }
        int naviMode = params != null ? params.getNaviMode() : 1;
        try {
            AMapNavi navi = AMapNavi.getInstance(this);
            if (params != null && params.getCarInfo() != null) {
                navi.setCarInfo(params.getCarInfo());
            }
            navi.startNavi(naviMode);
        } catch (AMapException e) {
            return;
        }
        if (callback != null) {
            callback.onStartNavi(naviMode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        naviView.onPause();
        super.onPause();
    }

    @Override
    public void finish() {
        tellExit();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            tellExit();
        }
        naviView.onDestroy();
        super.onDestroy();
    }

    /** The page exits once: the engine stops and the callback is told. */
    private void tellExit() {
        if (exitTold) {
            return;
        }
        exitTold = true;
        try {
            AMapNavi.getInstance(this).stopNavi();
        } catch (AMapException e) {
        }
        if (callback != null) {
            AmapPageType pageType = params != null && params.getPageType() != null ? params.getPageType() : AmapPageType.NAVI;
            callback.onExitPage(pageType.ordinal());
        }
    }
}
