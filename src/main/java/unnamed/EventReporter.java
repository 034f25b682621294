package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Business events, written to android.util.Log under the tag "EventReporter".
 */
public class EventReporter {

    public static final String TAG = "EventReporter";

    /** A page event: key, remark and its parameters. */
    public static void report(String key, String remark, JSONObject params) {
        // Only written to logcat at info level; null params print as "null".
        Log.i(TAG, key + " " + remark + " " + params);
    }

    /** A monitor event: category, key, type and the data as text. */
    public static void report(String category, String key, String type, String data) {
        // Same info-level logcat line; nothing is sent anywhere from here.
        Log.i(TAG, category + "/" + key + " " + type + " " + data);
    }
}
