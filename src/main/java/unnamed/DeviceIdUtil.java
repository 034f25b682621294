package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "device_uuid";

    private static volatile String sDeviceId;

    /**
     * A random id made on first use and kept in prefs, so it stays the same for this install.
     */
    public static synchronized String getDeviceId() {
        // synchronized makes racing first calls create and store one id.
        if (sDeviceId == null) {
            PrefsStore store = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
            String id = store.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters: the 36-character UUID text without its four dashes.
                id = UUID.randomUUID().toString().replace("-", "");
                store.putString(KEY_DEVICE_ID, id);
            }
            sDeviceId = id;
        }
        return sDeviceId;
    }
}
