/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public class WebSocketLog {
    private static final String TAG = "WebSocketLog";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
