package unnamed;

/**
 * When the user was last active in the main activity (it leaves the foreground), and how often.
 */
public class ActivityStats {

    public static long lastActiveTime;
    public static int activeCount;

    public static void onActive() {
        lastActiveTime = System.currentTimeMillis();
        activeCount++;
    }
}
