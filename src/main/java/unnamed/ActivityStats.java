package unnamed;

/**
 * Told when the main activity leaves the foreground; nothing keeps activity stats here.
 */
public class ActivityStats {

    /**
     * This has no body, so calling it changes nothing.
     */
    public static void onInactive() {
    }
}
