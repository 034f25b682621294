package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Analytics events (category, event id, data) and errors, written to android.util.Log under the
 * tag "Analytics".
 */
public class Analytics {

    public static final String TAG = "Analytics";

    /**
     * A null data prints as "null". Nothing leaves the device here.
     */
    public static void report(String category, String eventId, JSONObject data) {
        Log.i(TAG, category + "/" + eventId + " " + data);
    }

    public static void reportError(String type, JSONObject data) {
        Log.e(TAG, type + " " + data);
    }
}
