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
    public boolean autoChangeZoom = true;      // 自动缩放
    public boolean laneInfoShow = true;        // 车道信息
    public boolean cameraBubbleShow = true;    // 电子眼气泡
    public boolean crossDisplayShow = true;    // 路口放大图
    public boolean layoutVisible = true;       // 导航界面控件
    public boolean settingMenuEnabled = false; // 设置按钮
    public boolean trafficLayerEnabled = true; // 交通图层
    public boolean trafficLightsVisible = true;// 交通灯
    public boolean trafficBarEnabled = true;   // 路况光柱

    public NaviViewOptions() {
    }

    public NightMode a() {
        return nightMode;
    }

    public MapMode b() {
        return mapMode;
    }

    public RouteStyleConfig c() {
        return routeStyleConfig;
    }

    public boolean d() {
        return autoChangeZoom;
    }

    public boolean e() {
        return laneInfoShow;
    }

    public boolean f() {
        return cameraBubbleShow;
    }

    public boolean g() {
        return crossDisplayShow;
    }

    public boolean h() {
        return layoutVisible;
    }

    public boolean i() {
        return settingMenuEnabled;
    }

    public boolean j() {
        return trafficLayerEnabled;
    }

    public boolean k() {
        return trafficLightsVisible;
    }

    public boolean l() {
        return trafficBarEnabled;
    }

    public void n(RouteStyleConfig config) {
        routeStyleConfig = config;
    }
}
