package unnamed;

/**
 * The route choice a plan was made with, as kept in RouteState (used there as a type only).
 */
public class RouteOptions {
}
