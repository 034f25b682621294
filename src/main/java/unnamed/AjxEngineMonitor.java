/*
 * Stamps elapsed realtime at engine init, at the first page shown and at the first AJX page shown,
 * then reports both offsets from init once. init() must run first, and it resets all stamps.
 * onPageShow may run any number of times but keeps only its first stamp.
 */
package unnamed;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times the AJX engine start: from init() to the first page shown and the first AJX page shown,
 * reported once as "ajx/engineStart".
 */
public class AjxEngineMonitor {

    private static final AjxEngineMonitor sInstance = new AjxEngineMonitor();

    public long initTime;
    public long firstPageShowTime;
    public long firstAjxPageShowTime;

    public static AjxEngineMonitor getInstance() {
        return sInstance;
    }

    public void init() {
        initTime = SystemClock.elapsedRealtime();
        firstPageShowTime = 0;
        firstAjxPageShowTime = 0;
    }

    public void onPageShow() {
        if (firstPageShowTime == 0) {
            firstPageShowTime = SystemClock.elapsedRealtime();
        }
    }

    public void onAjxPageShow() {
        // Zero means not yet shown, so only the first AJX page after init reports.
        if (firstAjxPageShowTime != 0) {
            return;
        }
        firstAjxPageShowTime = SystemClock.elapsedRealtime();
        JSONObject data = new JSONObject();
        try {
            // E.g. init at 1000 ms and first page at 1800 ms gives 800; if onPageShow never ran,
            // this is 0 minus initTime.
            data.put("firstPageShow", firstPageShowTime - initTime);
            data.put("firstAjxPageShow", firstAjxPageShowTime - initTime);
        } catch (JSONException e) {
        }
        Analytics.report("ajx", "engineStart", data);
    }
}
