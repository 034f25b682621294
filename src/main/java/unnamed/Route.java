package unnamed;

/**
 * A planned route, as kept in RouteState (used there as a type only).
 */
public class Route {
}
