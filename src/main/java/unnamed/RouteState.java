package unnamed;

/**
 * 当前路线规划的状态
 *
 */
public final class RouteState {
    /**
     * 当前路线是否有效
     */
    public boolean active;
    /**
     * 当前规划结果
     */
    public Route routeInfo;
    /**
     * 当前规划的选路参数
     */
    public RouteOptions routeOptions;
}
