/*
 * Wraps an AMapNaviView in a FrameLayout and switches it between a plain map mode (0) and a
 * navigation mode (1) for a driver client. The constructors create the inner view, and init then
 * adds it, runs initOptions to build the AMap view and route overlay options from a
 * NaviViewOptions, and applies mode 0 through setViewMode. setViewMode asks the weakly held
 * DriverClient for permission before entering navigation mode, calls applyModeOptions to rewrite
 * the shared viewOptions and routeOverlayOptions, stores the mode and reports the outcome to the
 * NaviViewListener. The option setters call refresh, which rebuilds the textures and arrow bitmap
 * and reapplies the current mode. The host must forward onCreate, onResume, onPause and onDestroy,
 * and NaviViewCallbacks relays SDK events to the listener, some of them only in navigation mode.
 */
package com.amap.logistics;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;

import java.lang.ref.WeakReference;

import unnamed.BitmapHelper;
import unnamed.DriverClient;
import unnamed.NaviViewListener;
import unnamed.NaviViewOptions;
import unnamed.RouteStyleConfig;

/**
 * 司机端导航视图
 */
public class DriverNaviView extends FrameLayout{

    /**
     * 导航信息浮标点击事件监听者
     */
    public NaviViewListener naviViewListener = null;

    /**
     * 高德导航视图
     */
    public AMapNaviView naviView = null;

    /**
     * 高德地图对象
     */
    public AMap map = null;

    /**
     * 高德视图配置项
     */
    public AMapNaviViewOptions viewOptions = null;

    /**
     * 路线显示配置项
     */
    public RouteOverlayOptions routeOverlayOptions = null;

    /**
     * 覆盖物配置项
     */
    public RouteStyleConfig routeStyleConfig = null;

    /**
     * 视图配置项
     */
    public NaviViewOptions naviViewOptions = null;

    /**
     * 当前的导航视图模式 ("0" == 常态地图模式)
     */
    public int viewMode = 0;

    /**
     * 司机端导航管理接口
     */
    public WeakReference<DriverClient> driverClientRef;

    /**
     * 头部导航指示视图
     */
    public DriveWayView driveWayView = null;

    /**
     * 转向提示视图
     */
    public NextTurnTipView nextTurnTipView = null;

    /**
     * 交叉路口放大图和转向引导
     */
    public ZoomInIntersectionView zoomInIntersectionView = null;

    /**
     * 图层切换控件
     */
    public TrafficButtonView trafficButtonView = null;

    /**
     * 手动缩放地图级别
     */
    public ZoomButtonView zoomButtonView = null;

    /**
     * 全程路线概览
     */
    public OverviewButtonView overviewButtonView = null;

    /**
     * 路线上的自定义箭头图标
     */
    public Bitmap arrowBitmap = null;

    /**
     * 构造函数
     */
    public DriverNaviView(Context context) {
        super(context);
        // The inner view is created before init because init adds it as a child and reads its map.
        // The other two constructors do the same and also pass attrs and the style on to it.
        naviView = new AMapNaviView(context);
        init(context);
    }

    /**
     * 构造函数
     */
    public DriverNaviView(Context context, AttributeSet attrs){
        super(context, attrs);
        naviView = new AMapNaviView(context, attrs);
        init(context);
    }

    /**
     * 构造函数
     */
    public DriverNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        naviView = new AMapNaviView(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化、配置地图视图和预览视图界面等统一展示的信息
     */
    public final void initOptions() {
        /**
         * 数据不存在,初始化导航视图配置项
         */
        if(naviViewOptions == null) {
            // A default object is built when none was supplied, so the later reads of
            // naviViewOptions here and in applyModeOptions have an object to use.
            naviViewOptions = new NaviViewOptions();
        }

        /**
         * 覆盖物配置项不存在,新增覆盖物视图配置项
         */
        routeStyleConfig = naviViewOptions.getRouteStyleConfig();
        // A config taken from naviViewOptions wins. A new one made here is kept only in the field
        // and is not written back into naviViewOptions.
        if(routeStyleConfig == null) {
            routeStyleConfig = new RouteStyleConfig();
        }

        /**
         * 生成路线箭头图标
         */
        if(arrowBitmap == null) {
            // The arrow is derived from the normal route texture, so getNormalTexture must return
            // a texture at this point. It is built only while the field is null, and later style
            // changes replace it through updateRouteOverlay.
            arrowBitmap = BitmapHelper.copyArrowBitmap(routeStyleConfig.getNormalTexture().getBitmap());
        }

        /**
         * 配置高德界面的配置项
         */

        if(viewOptions == null) {
            /**
             * 实例化配置项
             */
            viewOptions = new AMapNaviViewOptions();

            /**
             * 是否开启导航结束绘制内容置灰，true为开启
             */
            viewOptions.setAfterRouteAutoGray(true);

            /**
             * 关闭指南针
             */
            viewOptions.setCompassEnabled(false);

            /**
             * 是否显示设置按钮
             */
            viewOptions.setSettingMenuEnabled(naviViewOptions.isSettingMenuEnabled());
        }

        /**
         * 配置路线显示配置项
         */
        if(routeOverlayOptions == null) {
            /**
             * 初始化配置项
             */
            routeOverlayOptions = new RouteOverlayOptions();

            /**
             * 设置路线箭头图标
             */
            if (arrowBitmap != null) {
                // The arrow is put on the overlay options only when they are first created; after
                // that, updateRouteOverlay sets it.
                routeOverlayOptions.setArrowOnTrafficRoute(arrowBitmap);
            }
        }
        /**
         * 设置汽车位置和路径终点标记
         */
        if(naviView != null) {
            // This runs on every initOptions call while naviView exists, including the calls made
            // from refresh.
            naviView.setRouteMarkerVisible(false,false, true);
            naviView.setShowMode(3);
        }
    }

    /**
     * 配置导航模式下 界面客户化配置
     *
     * @param targetMode 配置模式(0=常态页面,1=导航页面)
     */
    public final void applyModeOptions(int targetMode) {
        // Any value but 1 is treated as the plain map mode, so 5 or -1 both give 0. This method
        // assumes initOptions has already run, because viewOptions, routeOverlayOptions,
        // routeStyleConfig and naviViewOptions are read without null checks.
        targetMode = targetMode == 1? 1: 0;

        /**
         * 常态地图模式，隐藏电子眼和智能巡航按钮
         */
        if(targetMode != 1) {
            /**
             * 立即关闭和重置图层控件
             */
            viewOptions.setLayoutVisible(false);
            viewOptions.setTrafficBarEnabled(false);
            viewOptions.setLaneInfoShow(false);
            viewOptions.setCameraBubbleShow(false);

            /**
             * 关闭自动缩放
             */
            viewOptions.setAutoChangeZoom(false);

            /**
             * 关闭跟随模式,关闭夜景模式
             */
            viewOptions.setAutoNaviViewNightMode(false);
            // In plain mode night display is forced off. The AUTO branch below never calls
            // setNaviNight, so this false stays in viewOptions after a switch to navigation mode
            // with AUTO.
            viewOptions.setNaviNight(false);

            /**
             * 配置已走过路线的样式
             */
            if(routeStyleConfig.isPassedRouteCustom() || routeStyleConfig.isPassedRouteGray()) {
                // The passed part of the route uses the passed texture when the config marks it
                // custom or gray, and the arrow bitmap otherwise; for example, both flags false
                // gives the arrow.
                routeOverlayOptions.setPassRoute(routeStyleConfig.getPassedTexture().getBitmap());
            }else {
                routeOverlayOptions.setPassRoute(arrowBitmap);
            }
        }else {
            /**
             * 恢复界面按钮的显示和状态
             */
            viewOptions.setLayoutVisible(naviViewOptions.isLayoutVisible());
            // In navigation mode each control flag is copied back from naviViewOptions, which
            // undoes the false values forced in plain mode.
            viewOptions.setTrafficBarEnabled(naviViewOptions.isTrafficBarEnabled());
            viewOptions.setLaneInfoShow(naviViewOptions.isLaneInfoShow());
            viewOptions.setCameraBubbleShow(naviViewOptions.isCameraBubbleShow());
            viewOptions.setAutoChangeZoom(naviViewOptions.isAutoChangeZoom());

            /**
             * 设置夜景模式
             */
            switch(naviViewOptions.getNightMode()) {
                // AUTO turns on automatic switching, while DAY and NEIGHT turn it off and fix
                // night display off or on. Any other value falls back to automatic switching.
                case AUTO:
                    viewOptions.setAutoNaviViewNightMode(true);
                    break;
                case DAY:
                    viewOptions.setAutoNaviViewNightMode(false);
                    viewOptions.setNaviNight(false);
                    break;
                case NEIGHT:
                    viewOptions.setAutoNaviViewNightMode(false);
                    viewOptions.setNaviNight(true);
                    break;
                default:
                    viewOptions.setAutoNaviViewNightMode(true);
                    break;
            }

            /**
             * 配置已走过路线的样式
             */
            routeOverlayOptions.setPassRoute(routeStyleConfig.getPassedTexture().getBitmap());
        }

        /**
         * 是否显示交通图层
         */
        viewOptions.setTrafficLayerEnabled(naviViewOptions.isTrafficLayerEnabled());

        /**
         * 设置视图模式
         */
        viewOptions.setDrawBackUpOverlay(targetMode == 1);
        // These three settings follow the target mode directly: all are on for mode 1 and all are
        // off for mode 0.
        viewOptions.setAutoLockCar(targetMode ==  1);
        viewOptions.setNaviArrowVisible(targetMode == 1);

        /**
         * 设置路线样式
         */
        viewOptions.setRouteOverlayOptions(routeOverlayOptions);

        /**
         * 是否显示设置按钮
         */
        viewOptions.setSettingMenuEnabled(naviViewOptions.isSettingMenuEnabled());

        /**
         * 是否显示路口放大图
         */
        viewOptions.setRealCrossDisplayShow(naviViewOptions.isCrossDisplayShow());
        // One option drives both the real and the mode cross display.
        viewOptions.setModeCrossDisplayShow(naviViewOptions.isCrossDisplayShow());

        /**
         * 配置导航界面和车辆覆盖物
         */
        if(naviView != null) {
            // The options edited above are handed to the view here, and the car overlay is shown
            // only in navigation mode.
            naviView.setViewOptions(viewOptions);
            naviView.setCarOverlayVisible(targetMode == 1);

            /**
             * 配置导航界面交通灯和地图朝向模式
             */
            if(targetMode != 1) {
                naviView.setTrafficLightsVisible(false);
                // Plain mode always sets navi mode 1, the same value used for NORTH_UP_MODE below.
                naviView.setNaviMode(1);
            }else {
                naviView.setTrafficLightsVisible(naviViewOptions.isTrafficLightsVisible());

                // A map mode matching neither case leaves the navi mode as an earlier call set it.
                switch(naviViewOptions.getMapMode()) {
                    case CAR_UP_MODE:
                        naviView.setNaviMode(0);
                        break;
                    case NORTH_UP_MODE:
                        naviView.setNaviMode(1);
                        break;
                    default:
                        break;
                }
            }

            /**
             * 回到当前模式的视图模式
             */
            if(targetMode != 1 && viewMode == 1) {
                // viewMode still holds the previous mode here, because setViewMode stores the new
                // one only after this method returns. So the show mode changes only on a real
                // switch: a stored 0 with target 1 sets show mode 1, while refresh passing the
                // stored mode changes nothing.
                naviView.setShowMode(3);
            }
            if(targetMode == 1 && viewMode == 0) {
                naviView.setShowMode(1);
            }
        }
    }

    /**
     * 初始化高德SDK
     */
    public final void init(Context context) {
        /**
         * 初始化高德导航视图
         */
        addView(naviView);
        // The callback object reads viewMode and naviViewListener from this view at each event, so
        // later changes to either need no re-registration.
        naviView.setAMapNaviViewListener(new NaviViewCallbacks());

        /**
         * 实例化高德地图对象
         */
        map = naviView.getMap();

        /**
         * 初始化导航界面配置数据
         */
        initOptions();

        /**
         * 设置视图模式
         */
        setViewMode(0);

        /**
         * 关闭实时路况
         */
        if(map != null) {
            // This is the map's own traffic flag, set only when the view returned a map. It is
            // separate from the traffic layer option set in applyModeOptions.
            map.setTrafficEnabled(false);
        }
    }

    /**
     * 更新路线覆盖物的配置项
     */
    public final void updateRouteOverlay() {
        /**
         * 填写路线显示配置项
         */
        routeOverlayOptions.setNormalRoute(routeStyleConfig.getNormalTexture().getBitmap());
        // Each texture getter of routeStyleConfig must return a non-null texture here.
        routeOverlayOptions.setJamTraffic(routeStyleConfig.getJamTexture().getBitmap());
        routeOverlayOptions.setSmoothTraffic(routeStyleConfig.getSmoothTexture().getBitmap());
        routeOverlayOptions.setSlowTraffic(routeStyleConfig.getSlowTexture().getBitmap());
        routeOverlayOptions.setVeryJamTraffic(routeStyleConfig.getVeryJamTexture().getBitmap());
        routeOverlayOptions.setUnknownTraffic(routeStyleConfig.getUnknownTexture().getBitmap());
        // When refresh runs applyModeOptions afterwards in plain mode, this pass route can be
        // replaced by the arrow bitmap.
        routeOverlayOptions.setPassRoute(routeStyleConfig.getPassedTexture().getBitmap());

        /**
         * 更新箭头样式
         */
        Bitmap oldArrow = arrowBitmap;
        arrowBitmap = BitmapHelper.copyArrowBitmap(routeStyleConfig.getNormalTexture().getBitmap());
        // The new arrow bitmap replaces the field, which onDestroy later recycles; the old one is
        // recycled here once nothing refers to it.
        routeOverlayOptions.setArrowOnTrafficRoute(arrowBitmap);
        if (oldArrow != null) {
            oldArrow.recycle();
        }
    }

    /**
     * 更新导航视图界面配置信息
     */
    public final void refresh() {
        /**
         * 更新导航视图配置项
         */
        initOptions();

        /**
         * 更新路线覆盖物配置
         */
        updateRouteOverlay();

        /**
         * 设置线宽和路线矩形区域
         */
        routeOverlayOptions.setLineWidth(routeStyleConfig.getLineWidth());
        // The Rect arguments are left, top, right, bottom in that order, taken here from
        // routeStyleConfig.
        routeOverlayOptions.setRect(new Rect(routeStyleConfig.getRectLeft(), routeStyleConfig.getRectTop(), routeStyleConfig.getRectRight(), routeStyleConfig.getRectBottom()));

        /**
         * 刷新配置
         */
        applyModeOptions(viewMode);
    }

    /**
     * 获取当前视图模式
     *
     * @return 当前视图模式
     */
    public int getCurrentViewMode() {
        return viewMode;
    }

    /**
     * 获取高德地图SDK的对象,用于后续地图展示调用
     *
     * @return 高德地图SDK的对象
     */
    public AMap getMap(){
        // Reads the map from naviView on each call instead of returning the map field saved in
        // init, and gives null if naviView is null.
        return naviView != null ? naviView.getMap() : null;
    }

    /**
     * 设置当前的视图模式
     *
     * @param newViewMode 新设置的视图模式(0=默认模式,1=导航模式,其他值按默认模式处理)
     * @return 成功返回true,失败返回false
     */
    public boolean setViewMode(int newViewMode) {
        boolean success = false;
        // A value of 1 asks for navigation. 0 and any other value switch to plain mode, which
        // always succeeds.
        switch(newViewMode) {
            case 0:
                success = switchToDefaultMode();
                break;
            case 1:
                success = switchToNaviMode();
                break;
            default:
                success = switchToDefaultMode();
                break;
        }

        /**
         * 视图模式切换成功，更新视图模式
         */
        if(success) {
            // Any value other than 1 is applied, and stored, as default mode 0.
            viewMode = newViewMode == 1 ? 1 : 0;
        }

        /**
         * 触发事件回调
         */
        if(naviViewListener != null) {
            // The listener gets 1005 on success and 1004 on failure, together with viewMode as it
            // stands after the update. A refused switch from 0 to 1 therefore reports (1004, 0).
            naviViewListener.onViewModeChanged(success ? 1005 : 1004, viewMode);
        }

        /**
         * 切换结果
         */
        return success;
    }

    /**
     * 获取司机端全局管理器
     */
    public final DriverClient getDriverClient() {
        // Returns null when no client was set, after onDestroy has cleared it, or once the client
        // has been garbage collected, since only a weak reference is kept.
        if(driverClientRef != null){
            return driverClientRef.get();
        }
        return null;
    }

    /**
     * 切换至常态页面
     *
     * @return 切换成功返回true
     */
    public final boolean switchToDefaultMode() {
        /**
         * 设置模式配置项
         */
        applyModeOptions(0);

        /**
         * 通知司机端全局管理器
         */
        DriverClient client = getDriverClient();
        if(client != null) {
            // The client is told only after the options are applied. With no client set, the
            // switch still succeeds.
            client.onDefaultMapMode();
        }

        /**
         * 切换成功
         */
        return true;
    }

    /**
     * 切换至导航页面
     *
     * @return 若切换成功返回true,否则返回false
     */
    public final boolean switchToNaviMode() {
        /**
         * 由司机端全局管理器判断是否允许切换
         */
        DriverClient client = getDriverClient();
        // Navigation mode needs a client that allows it. Otherwise nothing is changed, false is
        // returned and viewMode keeps its old value.
        if(client == null || !client.isNaviModeAllowed()) {
            return false;
        }

        /**
         * 设置模式显示配置项
         */
        applyModeOptions(1);

        /**
         * 通知司机端全局管理器
         */
        client.onNaviMode();

        /**
         * 切换成功
         */
        return true;
    }

    /**
     * *********************************************************
     *
     * 高德导航视图生命周期管理方法
     *
     * *********************************************************
     */
    public void onCreate(Bundle savedInstanceState){
        if(naviView != null) {
            // The host must forward each lifecycle call, and each one is skipped when naviView is
            // null.
            naviView.onCreate(savedInstanceState);
        }
    }

    public void onDestroy(){
        if(naviView != null) {
            // Besides the SDK view, teardown drops the client reference and recycles the arrow
            // bitmap. The arrow field is set to null so that a later initOptions call would build
            // a new one.
            naviView.onDestroy();
        }
        if(driverClientRef != null) {
            driverClientRef.clear();
            driverClientRef = null;
        }
        if(arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }
    }

    public void onPause(){
        if(naviView != null) {
            naviView.onPause();
        }
    }

    public void onResume(){
        if(naviView != null) {
            naviView.onResume();
        }
    }

    /**
     * 界面切换,或横竖屏切换时触发
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the FrameLayout handling runs; no options are reapplied on a configuration change.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * *********************************************************
     *
     * 司机端导航液晶屏视图配置管理方法
     *
     * *********************************************************
     */

    /**
     * 设置司机端全局管理器
     *
     * @param client 司机端全局管理器
     */
    public void setDriverClientManager(DriverClient client){
        // Only a weak reference is held, so the caller must keep the client reachable. A null
        // client is wrapped too, and getDriverClient then returns null.
        driverClientRef = new WeakReference<>(client);
    }

    /**
     * 懒加载头部导航视图
     *
     * @param driveWayView 头部导航视图
     */
    public void setLazyDriveWayView(DriveWayView driveWayView) {
        // The view is kept in a field and passed on to the SDK view, and the other lazy setters
        // below follow the same pattern.
        this.driveWayView = driveWayView;
        if(naviView != null) {
            naviView.setLazyDriveWayView(driveWayView);
        }
    }

    /**
     * 懒加载转向提示视图
     *
     * @param nextTurnTipView 转向提示视图
     */
    public void setLazyNextTurnTipView(NextTurnTipView nextTurnTipView) {
        this.nextTurnTipView = nextTurnTipView;
        if(naviView != null) {
            naviView.setLazyNextTurnTipView(nextTurnTipView);
        }
    }

    /**
     * 懒加载全程路线概览
     *
     * @param overviewButtonView 全程路线概览
     */
    public void setLazyOverviewButtonView(OverviewButtonView overviewButtonView) {
        this.overviewButtonView = overviewButtonView;
        if(naviView != null) {
            naviView.setLazyOverviewButtonView(overviewButtonView);
        }
    }

    /**
     * 懒加载交叉路口放大图和转向引导
     *
     * @param zoomInIntersectionView 交叉路口放大图和转向引导
     */
    public void setLazyRealCrossDisplayView(ZoomInIntersectionView zoomInIntersectionView) {
        this.zoomInIntersectionView = zoomInIntersectionView;
        if(naviView != null) {
            // The cross view is passed to the SDK's zoom-in intersection setter.
            naviView.setLazyZoomInIntersectionView(zoomInIntersectionView);
        }
    }

    /**
     * 懒加载图层切换控件
     *
     * @param trafficButtonView 图层切换控件
     */
    public void setLazyTrafficButtonView(TrafficButtonView trafficButtonView) {
        this.trafficButtonView = trafficButtonView;
        if(naviView != null) {
            naviView.setLazyTrafficButtonView(trafficButtonView);
        }
    }

    /**
     * 懒加载自定义图层进度条
     *
     * @param trafficProgressBar 自定义图层进度条
     */
    public void setLazyTrafficProgressBarView(TrafficProgressBar trafficProgressBar) {
        // The progress bar is only passed on; no field of this class keeps it.
        if(naviView != null) {
            naviView.setLazyTrafficProgressBarView(trafficProgressBar);
        }
    }

    /**
     * 懒加载手动缩放地图级别
     *
     * @param zoomButtonView 手动缩放地图级别
     */
    public void setLazyZoomButtonView(ZoomButtonView zoomButtonView) {
        this.zoomButtonView = zoomButtonView;
        if(naviView != null) {
            naviView.setLazyZoomButtonView(zoomButtonView);
        }
    }

    /**
     * *********************************************************
     *
     * 司机端导航视图管理者方法
     *
     * *********************************************************
     */

    /**
     * 设置导航信息浮标点击事件监听者
     *
     * @param naviViewListener 导航信息浮标点击事件监听者
     */
    public void setNaviViewListener(NaviViewListener naviViewListener){
        // Null is ignored, so this setter cannot remove a listener once one is set.
        if(naviViewListener == null) {
            return;
        }
        this.naviViewListener = naviViewListener;
    }

    /**
     * 设置视图配置项
     *
     * @param options 视图配置项
     */
    public void setNaviViewOptions(NaviViewOptions options){
        if(options == null) {
            return;
        }
        // Replacing the options reruns refresh, which rebuilds textures and reapplies the current
        // mode. If the new options carry no route style config, initOptions creates a new one.
        naviViewOptions = options;
        routeStyleConfig = naviViewOptions.getRouteStyleConfig();
        refresh();
    }

    /**
     * 设置司机端路线覆盖物的配置
     *
     * @param styleOptions 司机端路线覆盖物的配置
     */
    public void setRouteOverlayOptions(RouteStyleConfig styleOptions){
        if(styleOptions == null) {
            return;
        }
        routeStyleConfig = styleOptions;
        // The config is also handed to naviViewOptions before refresh, because initOptions
        // re-reads routeStyleConfig from naviViewOptions.getRouteStyleConfig().
        naviViewOptions.setRouteStyleConfig(styleOptions);
        // refresh applies the new textures, line width and rect, then reapplies the current mode.
        refresh();
    }

    /**
     * 设置路线覆盖物是否可见,地图上的默认覆盖物是否可见
     */
    public void setRouteOverlayVisible(boolean visible) {
        /**
         * 设置路径规划可见
         */
        if(naviView != null) {
            /**
             * 填写配置项
             */
            viewOptions.setAutoDrawRoute(visible);

            /**
             * 设置显示
             */
            naviView.setViewOptions(viewOptions);
        }
    }

    /**
     * *********************************************************
     *
     * 司机端导航视图回调内部类
     *
     * *********************************************************
     */

    /**
     * 导航视图回调内部类
     */
    public final class NaviViewCallbacks implements AMapNaviViewListener{

        /**
         * 加载页面
         */
        @Override
        public final void onNaviViewLoaded() {
            // Load, setting and scan button events are forwarded in either mode, but only when a
            // listener is set.
            if(getNaviViewListener() != null) {
                getNaviViewListener().onNaviViewLoaded();
            }
        }

        /**
         * 地图的视图属性更换触发
         * @param mapType 地图类型(3=夜间)
         */
        @Override
        public final void onMapTypeChanged(int mapType) {
            // Map type changes are reported only in navigation mode and only to a set listener.
            if(getViewMode() != 1 || getNaviViewListener() == null) {
                return;
            }

            NaviViewOptions.NightMode nightMode;
            switch (mapType){
                // Type 3 maps to NEIGHT and every other type maps to DAY, so AUTO is never
                // reported.
                case 3:
                    nightMode = NaviViewOptions.NightMode.NEIGHT;
                    break;
                default:
                    nightMode = NaviViewOptions.NightMode.DAY;
                    break;
            }
            getNaviViewListener().onNightModeChanged(nightMode);
        }

        /**
         * 地图朝向模式更换触发
         * @param naviMode 地图朝向模式(1=正北朝上)
         */
        @Override
        public final void onNaviMapMode(int naviMode) {
            if(getViewMode() != 1 || getNaviViewListener() == null) {
                return;
            }

            NaviViewOptions.MapMode mapMode;
            switch(naviMode){
                // Navi mode 1 maps to NORTH_UP_MODE and any other value to CAR_UP_MODE, matching
                // the values written in applyModeOptions.
                case 1:
                    mapMode = NaviViewOptions.MapMode.NORTH_UP_MODE;
                    break;
                default:
                    mapMode = NaviViewOptions.MapMode.CAR_UP_MODE;
                    break;
            }
            getNaviViewListener().onMapModeChanged(mapMode);
        }

        /**
         * 获取设置界面回调并响应
         */
        @Override
        public final void onNaviSetting() {
            if(getNaviViewListener() != null) {
                getNaviViewListener().onNaviSetting();
            }
        }

        /**
         * 界面显示模式变化触发
         * @param showMode 显示模式
         */
        @Override
        public final void onNaviViewShowMode(int showMode) {
            // Show mode changes are forwarded only while the stored mode is navigation.
            if(getViewMode() != 1 || getNaviViewListener() == null) {
                return;
            }
            getNaviViewListener().onNaviViewShowMode(showMode);
        }

        /**
         * 点击全程或全览等按钮回调
         */
        @Override
        public final void onScanViewButtonClick() {
            if(getNaviViewListener() != null) {
                getNaviViewListener().onScanViewButtonClick();
            }
        }

        /**
         * 点击下一道路名称回调
         */
        @Override
        public final void onNextRoadClick() {

        }

        /**
         * 点击转向图标回调
         */
        @Override
        public final void onNaviTurnClick() {

        }

        /**
         * 点击返回按钮回调
         */
        @Override
        public final boolean onNaviBackClick() {
            /**
             * 无监听者或监听者未处理时,切换回常态地图模式
             */
            if(getNaviViewListener() == null || !getNaviViewListener().onNaviBackClick()) {
                // The listener gets the first say. If it is absent or returns false, the view
                // drops to plain mode, and true is returned in every case.
                setViewMode(0);
            }
            return true;
        }

        /**
         * 锁车状态变化回调
         */
        @Override
        public final void onLockMap(boolean locked) {

        }

        /**
         * 取消导航回调
         */
        @Override
        public final void onNaviCancel() {

        }

        /**
         * 获取当前界面管理者
         */
        private DriverNaviView getInstance(){
            // Gives the inner class the enclosing view, so the helpers below read its current
            // fields.
            return DriverNaviView.this;
        }

        /**
         * 获取当前视图模式
         */
        private int getViewMode(){
            // The mode is read at each event, so a mode stored by setViewMode applies to the next
            // callback.
            return getInstance().viewMode;
        }

        /**
         * 获取设置事件监听者
         */
        private NaviViewListener getNaviViewListener(){
            return getInstance().naviViewListener;
        }
    }

}
