package unnamed;

/**
 * Run-time switches of the main activity.
 */
public class RuntimeFlags {

    /** The main activity is held in portrait. */
    public static boolean portraitOnly = true;

    /**
     * A mutable static; readers see the last value assigned.
     */
    public static boolean isPortraitOnly() {
        return portraitOnly;
    }

    /** Location is started again on screen-on when it is not running (it stops on screen-off). */
    public static boolean shouldLocateOnScreenOn() {
        // Reads LocationHelper's state at each call, so the answer is never cached.
        return !LocationHelper.getInstance().isLocating();
    }
}
