package unnamed;

import android.util.Log;

/**
 * 录音状态轨迹
 */
public class RecordTrace {
    private static final String TAG = "RecordTrace";

    public static void log(String action, String msg) {
        Log.d(TAG, action + ": " + msg);
    }
}
