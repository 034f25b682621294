// Stand-in for the AMap SDK class AmapNaviParams: keeps what the navi page is started with.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCarInfo;

import java.util.List;

public class AmapNaviParams {

    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    private boolean useInnerVoice;
    private boolean showExitNaviDialog;
    private boolean needCalculateRouteWhenPresent;
    private boolean needDestroyDriveManagerInstanceWhenNaviExit;
    private boolean truckMultipleRouteNaviMode;
    private int routeStrategy;
    private int naviMode;
    private boolean trafficEnabled;
    private AMapCarInfo carInfo;
    private boolean drawBackUpOverlay;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public AmapNaviParams setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
        return this;
    }

    public AmapNaviParams setShowExitNaviDialog(boolean show) {
        this.showExitNaviDialog = show;
        return this;
    }

    public AmapNaviParams setNeedCalculateRouteWhenPresent(boolean need) {
        this.needCalculateRouteWhenPresent = need;
        return this;
    }

    public AmapNaviParams setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean need) {
        this.needDestroyDriveManagerInstanceWhenNaviExit = need;
        return this;
    }

    public AmapNaviParams setTruckMultipleRouteNaviMode(boolean enabled) {
        this.truckMultipleRouteNaviMode = enabled;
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
        this.drawBackUpOverlay = draw;
    }

    public Poi getStart() {
        return start;
    }

    public List<Poi> getWays() {
        return ways;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    public AmapPageType getPageType() {
        return pageType;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }

    public boolean isShowExitNaviDialog() {
        return showExitNaviDialog;
    }

    public boolean isNeedCalculateRouteWhenPresent() {
        return needCalculateRouteWhenPresent;
    }

    public boolean isNeedDestroyDriveManagerInstanceWhenNaviExit() {
        return needDestroyDriveManagerInstanceWhenNaviExit;
    }

    public boolean isTruckMultipleRouteNaviMode() {
        return truckMultipleRouteNaviMode;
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

    public boolean isDrawBackUpOverlay() {
        return drawBackUpOverlay;
    }
}
