package unnamed;

/**
 * 司机端全局管理器：由接入方实现并交给 DriverNaviView.setDriverClientManager
 */
public interface DriverClient {

    /**
     * 是否允许切换到导航模式
     */
    boolean isNaviModeAllowed();

    /**
     * 已切换到常态地图模式
     */
    void onDefaultMapMode();

    /**
     * 已切换到导航模式
     */
    void onNaviMode();
}
