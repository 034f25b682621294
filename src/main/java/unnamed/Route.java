package unnamed;

/**
 * A planned route, as kept in RouteState.
 */
public class Route {
}
