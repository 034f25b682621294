package unnamed;

/**
 * 司机端导航视图事件监听：由接入方实现并交给 DriverNaviView.setNaviViewListener
 */
public interface NaviViewListener {

    void onNaviViewLoaded();

    /**
     * 点击设置按钮
     */
    void onNaviSetting();

    /**
     * 点击全览按钮
     */
    void onScanViewButtonClick();

    /**
     * 导航模式下昼夜模式变化
     */
    void onNightModeChanged(NaviViewOptions.NightMode nightMode);

    /**
     * 导航模式下地图朝向变化
     */
    void onMapModeChanged(NaviViewOptions.MapMode mapMode);

    /**
     * 视图模式切换结果
     *
     * @param eventCode 1005=成功,1004=失败
     * @param viewMode  切换后的视图模式
     */
    void onViewModeChanged(int eventCode, int viewMode);

    /**
     * The value is passed on as the view reports it; NaviViewOptions defines no constants for it.
     */
    void onNaviViewShowMode(int showMode);

    /**
     * @return 已处理返回true,否则视图回到常态地图模式
     */
    boolean onNaviBackClick();
}
