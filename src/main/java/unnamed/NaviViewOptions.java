/*
 * Holds the driver navigation view settings as public mutable fields with defaults: automatic
 * day/night, car-up orientation, no route style, and every display toggle on except the settings
 * menu. Getters return the fields as they stand; only routeStyleConfig has a setter, so the other
 * fields are changed by assigning them directly.
 */
package unnamed;

/**
 * 司机端导航视图配置项
 */
public class NaviViewOptions {

    /**
     * 昼夜模式
     */
    public enum NightMode {
        AUTO, DAY, NEIGHT
    }

    /**
     * 地图朝向
     */
    public enum MapMode {
        CAR_UP_MODE, NORTH_UP_MODE
    }

    public NightMode nightMode = NightMode.AUTO;
    public MapMode mapMode = MapMode.CAR_UP_MODE;
    /**
     * 路线覆盖物配置,为空时使用默认配置
     */
    public RouteStyleConfig routeStyleConfig = null;
    /**
     * The toggles from here down have no setters; callers change them by writing the public
     * fields, and each new instance starts from these defaults.
     */
    public boolean autoChangeZoom = true;      // 自动缩放
    public boolean laneInfoShow = true;        // 车道信息
    public boolean cameraBubbleShow = true;    // 电子眼气泡
    public boolean crossDisplayShow = true;    // 路口放大图
    public boolean layoutVisible = true;       // 导航界面控件
    /**
     * settingMenuEnabled is the only toggle that starts off.
     */
    public boolean settingMenuEnabled = false; // 设置按钮
    public boolean trafficLayerEnabled = true; // 交通图层
    public boolean trafficLightsVisible = true;// 交通灯
    public boolean trafficBarEnabled = true;   // 路况光柱

    public NaviViewOptions() {
    }

    public NightMode getNightMode() {
        return nightMode;
    }

    public MapMode getMapMode() {
        return mapMode;
    }

    /**
     * Returns null unless setRouteStyleConfig supplied a config, so callers must handle null.
     */
    public RouteStyleConfig getRouteStyleConfig() {
        return routeStyleConfig;
    }

    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public boolean isLaneInfoShow() {
        return laneInfoShow;
    }

    public boolean isCameraBubbleShow() {
        return cameraBubbleShow;
    }

    public boolean isCrossDisplayShow() {
        return crossDisplayShow;
    }

    public boolean isLayoutVisible() {
        return layoutVisible;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public boolean isTrafficLayerEnabled() {
        return trafficLayerEnabled;
    }

    public boolean isTrafficLightsVisible() {
        return trafficLightsVisible;
    }

    public boolean isTrafficBarEnabled() {
        return trafficBarEnabled;
    }

    /**
     * Replaces any earlier config without merging; passing null returns the route to the default
     * style.
     */
    public void setRouteStyleConfig(RouteStyleConfig config) {
        routeStyleConfig = config;
    }
}
