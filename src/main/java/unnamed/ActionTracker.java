/*
 * Writes each user action event and its detail to the Android info log.
 */
package unnamed;

import android.util.Log;

/**
 * 用户行为打点
 */
public class ActionTracker {
    private static final String TAG = "ActionTracker";

    public static void track(String event, String detail) {
        Log.i(TAG, event + " " + detail);
    }
}
