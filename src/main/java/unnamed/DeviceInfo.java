/*
 * Resolves each named device value on first request through read, caches it in a concurrent map
 * and then serves the cached copy. Later changes to prefs or sign-in data show only after release
 * clears the map.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.valdevia.global.AMapAppGlobal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device, app and sign-in values handed to web pages and host modules. Values are read once and
 * kept until release(); setListener and stop do nothing.
 */
public class DeviceInfo {

    public interface Listener {
    }

    private static final Map<String, String> sValues = new ConcurrentHashMap<>();

    public static void setListener(Listener listener) {
    }

    public static void stop() {
    }

    public static void release() {
        sValues.clear();
    }

    public static String getDevice() {
        return value("device");
    }

    public static String getOs() {
        return value("os");
    }

    public static String getApp() {
        return value("app");
    }

    public static String getCarNum() {
        return value("carNum");
    }

    public static String getCarKey() {
        return value("carKey");
    }

    public static String getSession() {
        return value("session");
    }

    public static String getSign() {
        return value("sign");
    }

    public static String getDeviceModel() {
        return value("model");
    }

    public static String getTid() {
        return value("tid");
    }

    public static String getImei() {
        return value("imei");
    }

    /**
     * Check-then-put without a lock: two threads may both miss and read the same name, and the
     * later put replaces the earlier value.
     */
    private static String value(String name) {
        String value = sValues.get(name);
        if (value != null) {
            return value;
        }
        // read must give a non-null value, as ConcurrentHashMap.put throws on null; the model and
        // imei branches map null to "".
        value = read(name);
        sValues.put(name, value);
        return value;
    }

    private static String read(String name) {
        switch (name) {
            case "device":
            case "tid":
                // device and tid share the per-install id kept by DeviceIdUtil.
                return DeviceIdUtil.getDeviceId();
            case "os":
                return "Android " + Build.VERSION.RELEASE;
            case "app":
                return AppSettings.getVersionName();
            case "model":
                return Build.MODEL == null ? "" : Build.MODEL;
            case "sign":
                return AccessibilityFlags.getAppSign(AMapAppGlobal.getApplication());
            case "imei":
                return readImei();
            case "carNum":
                return prefs("car_num_key");
            case "carKey":
                return prefs("car_key_key");
            case "session":
                return prefs("login_token_key");
            // An unknown name gives "" and is cached like any other value.
            default:
                return "";
        }
    }

    /**
     * Gives "" when the key was never stored; reads the same prefs file that DeviceIdUtil writes
     * its id to.
     */
    private static String prefs(String key) {
        return new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getString(key, "");
    }

    /**
     * "" without READ_PHONE_STATE, or where the system no longer hands it out (Android 10+).
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    private static String readImei() {
        Context context = AMapAppGlobal.getApplication();
        // Checks the permission for this process first; without it the IMEI is "", and that ""
        // stays cached until release.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id both give "".
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
