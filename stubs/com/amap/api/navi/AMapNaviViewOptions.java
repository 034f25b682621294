// Stand-in for the AMap SDK class AMapNaviViewOptions: keeps the navi view settings it is given.
package com.amap.api.navi;

import com.amap.api.navi.model.RouteOverlayOptions;

public class AMapNaviViewOptions {

    private boolean afterRouteAutoGray;
    private Boolean compassEnabled;
    private boolean layoutVisible;
    private Boolean trafficBarEnabled;
    private boolean laneInfoShow;
    private boolean cameraBubbleShow;
    private boolean autoChangeZoom;
    private boolean autoNaviViewNightMode;
    private boolean naviNight;
    private boolean drawBackUpOverlay;
    private boolean autoLockCar;
    private boolean naviArrowVisible;
    private RouteOverlayOptions routeOverlayOptions;
    private boolean autoDrawRoute = true;

    public void setAfterRouteAutoGray(boolean value) {
        afterRouteAutoGray = value;
    }

    public boolean isAfterRouteAutoGray() {
        return afterRouteAutoGray;
    }

    public void setCompassEnabled(Boolean value) {
        compassEnabled = value;
    }

    public Boolean isCompassEnabled() {
        return compassEnabled;
    }

    /**
     * This stub drops the value and has no getter, while the SDK options keep it so the navi view
     * shows or hides its settings menu; setTrafficLayerEnabled, setRealCrossDisplayShow and
     * setModeCrossDisplayShow are dropped the same way.
     */
    public void setSettingMenuEnabled(Boolean value) {
    }

    public void setLayoutVisible(boolean value) {
        layoutVisible = value;
    }

    public boolean isLayoutVisible() {
        return layoutVisible;
    }

    public void setTrafficBarEnabled(Boolean value) {
        trafficBarEnabled = value;
    }

    public Boolean isTrafficBarEnabled() {
        return trafficBarEnabled;
    }

    public void setLaneInfoShow(boolean value) {
        laneInfoShow = value;
    }

    public boolean isLaneInfoShow() {
        return laneInfoShow;
    }

    public void setCameraBubbleShow(boolean value) {
        cameraBubbleShow = value;
    }

    public boolean isCameraBubbleShow() {
        return cameraBubbleShow;
    }

    public void setAutoChangeZoom(boolean value) {
        autoChangeZoom = value;
    }

    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public void setAutoNaviViewNightMode(boolean value) {
        autoNaviViewNightMode = value;
    }

    public boolean isAutoNaviViewNightMode() {
        return autoNaviViewNightMode;
    }

    public void setNaviNight(boolean value) {
        naviNight = value;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setTrafficLayerEnabled(Boolean value) {
    }

    public void setDrawBackUpOverlay(boolean value) {
        drawBackUpOverlay = value;
    }

    public boolean isDrawBackUpOverlay() {
        return drawBackUpOverlay;
    }

    public void setAutoLockCar(boolean value) {
        autoLockCar = value;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }

    public void setNaviArrowVisible(boolean value) {
        naviArrowVisible = value;
    }

    public boolean isNaviArrowVisible() {
        return naviArrowVisible;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
    }

    public RouteOverlayOptions getRouteOverlayOptions() {
        return routeOverlayOptions;
    }

    public void setRealCrossDisplayShow(boolean value) {
    }

    public void setModeCrossDisplayShow(boolean value) {
    }

    public void setAutoDrawRoute(boolean value) {
        autoDrawRoute = value;
    }

    public boolean isAutoDrawRoute() {
        return autoDrawRoute;
    }
}
