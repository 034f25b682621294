package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;

/**
 * Persistent key -> JSON store (SharedPreferences "storage", the JSON kept as text).
 */
public class Storage {

    public static final String PREFS_NAME = "storage";

    public static void put(String key, JSONObject value) {
        AMapAppGlobal.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value == null ? null : value.toString())
                .apply();
    }
}
