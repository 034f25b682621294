// Stand-in for the AMap SDK class AmapNaviParams: keeps what the navi page is started with.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCarInfo;

import java.util.List;

public class AmapNaviParams {

    private final Poi end;
    private final AmapPageType pageType;
    private int routeStrategy;
    private int naviMode;
    private boolean trafficEnabled;
    private AMapCarInfo carInfo;

    /**
     * Only the end point and page type are kept; this stub drops the start, way points and navi
     * type, which the SDK params carry to the navi page for route planning.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.end = end;
        this.pageType = pageType;
    }

    public AmapNaviParams setUseInnerVoice(boolean useInnerVoice) {
        return this;
    }

    public AmapNaviParams setShowExitNaviDialog(boolean show) {
        return this;
    }

    public AmapNaviParams setNeedCalculateRouteWhenPresent(boolean need) {
        return this;
    }

    public AmapNaviParams setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean need) {
        return this;
    }

    public AmapNaviParams setTruckMultipleRouteNaviMode(boolean enabled) {
        return this;
    }

    public AmapNaviParams setRouteStrategy(int strategy) {
        this.routeStrategy = strategy;
        return this;
    }

    public AmapNaviParams setNaviMode(int naviMode) {
        this.naviMode = naviMode;
        return this;
    }

    public AmapNaviParams setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        return this;
    }

    public AmapNaviParams setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
        return this;
    }

    public void setDrawBackUpOverlay(boolean draw) {
    }

    public Poi getEnd() {
        return end;
    }

    public AmapPageType getPageType() {
        return pageType;
    }

    public int getRouteStrategy() {
        return routeStrategy;
    }

    public int getNaviMode() {
        return naviMode;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public AMapCarInfo getCarInfo() {
        return carInfo;
    }
}
