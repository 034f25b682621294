package unnamed;

import org.json.JSONObject;

/**
 * Persistent key -> JSON store (SharedPreferences "storage", the JSON kept as text).
 */
public class Storage {

    public static final String PREFS_NAME = "storage";

    public static void put(String key, JSONObject value) {
        // A null value is stored as null text, not as the string "null".
        new PrefsStore(PREFS_NAME).putString(key, value == null ? null : value.toString());
    }
}
