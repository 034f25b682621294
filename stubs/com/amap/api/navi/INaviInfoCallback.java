// Stand-in for the AMap SDK interface INaviInfoCallback: what the stand-in navi page (AmapRouteActivity) tells its caller.
package com.amap.api.navi;

public interface INaviInfoCallback {

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int type);

    /** Called when the page closes; the argument is the ordinal of the page's AmapPageType. */
    void onExitPage(int pageType);
}
