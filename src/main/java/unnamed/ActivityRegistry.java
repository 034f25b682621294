package unnamed;

import android.app.Activity;

/**
 * Activities register here as they are created; nothing is kept.
 */
public class ActivityRegistry {

    /**
     * No reference to the activity is kept, and the call has no effect.
     */
    public static synchronized void register(Activity activity) {
    }
}
