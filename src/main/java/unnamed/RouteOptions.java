package unnamed;

/**
 * The route choice a plan was made with, as kept in RouteState.
 */
public class RouteOptions {
}
