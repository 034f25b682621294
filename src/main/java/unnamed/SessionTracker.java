package unnamed;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times one visible session of the main activity: from start to stop, and the time it was in
 * front (resume to pause); reported as "session/duration" on stop.
 */
public class SessionTracker {

    /**
     * startTime, resumeTime and foregroundMs are all readings or spans of elapsedRealtime, in
     * milliseconds.
     */
    public long startTime;
    public long resumeTime;
    public long foregroundMs;

    public void onStart() {
        startTime = SystemClock.elapsedRealtime();
        foregroundMs = 0;
    }

    public void onResume() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        // A resumeTime of 0 means "not in front". A pause with no resume since the last one adds
        // nothing, so the same span is never counted twice.
        if (resumeTime > 0) {
            foregroundMs += SystemClock.elapsedRealtime() - resumeTime;
            resumeTime = 0;
        }
    }

    public void onStop() {
        // This spans start to stop. elapsedRealtime keeps counting through deep sleep and ignores
        // wall-clock changes.
        long lastSessionMs = SystemClock.elapsedRealtime() - startTime;
        JSONObject data = new JSONObject();
        try {
            data.put("session", lastSessionMs);
            data.put("foreground", foregroundMs);
        } catch (JSONException e) {
        }
        Analytics.report("session", "duration", data);
    }
}
