package unnamed;

/**
 * State of an awaited return to the home or login page (see NewMapActivity.onPageChanged).
 */
public class PendingPageState {
    public static boolean active = false;
    public static boolean waiting = false;
}
