package unnamed;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up time: from the process start to the first page shown, reported once as
 * "applifecycle/startup".
 */
public class StartupTrace {

    public static long duration = -1;

    public static void finish() {
        // A duration of 0 or more means startup was already reported, so only the first call
        // reports. getStartElapsedRealtime needs API 24; below that, duration stays -1.
        if (duration >= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        JSONObject data = new JSONObject();
        try {
            data.put("duration", duration);
        } catch (JSONException e) {
        }
        Analytics.report("applifecycle", "startup", data);
    }
}
