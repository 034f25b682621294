/*
 * Keeps a snapshot of app version, build id, device and install times in shared preferences and
 * detects changes. updateVersionInfo builds the current snapshot and compares it with the one
 * stored under VERSION_CURVERINFO. When they differ, the stored one moves to VERSION_LASTVERINFO
 * and the new one is saved. If the stored build id also differs from the running build,
 * VersionChangeHandler runs on a pool thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;

public class VersionHelper {

    public static void checkVersionChange(String versionName) {
        // A null id or one equal to the running build returns at once; otherwise the handler runs
        // later on the shared pool, not on the caller's thread.
        if (versionName == null || BuildInfo.buildId.equals(versionName)) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VersionChangeHandler.handle(AMapAppGlobal.getApplication());
            }
        });
    }

    public static String formatTime(long millis) {
        // A new formatter per call gives local-time text such as "yyyy-MM-dd HH:mm:ss" from epoch
        // milliseconds.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(millis);
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceId();
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    public static VersionInfo buildVersionInfo(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.versionName = AppSettings.getVersionName();
        versionInfo.deviceId = getDeviceId();
        versionInfo.deviceModel = getDeviceModel();
        versionInfo.buildId = BuildInfo.buildId;
        // If the package lookup fails, the two time fields stay unset but the snapshot is still
        // returned.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionInfo.firstInstallTime = formatTime(packageInfo.firstInstallTime);
            versionInfo.lastUpdateTime = formatTime(packageInfo.lastUpdateTime);
        } catch (Exception unused) {
        }
        return versionInfo;
    }

    public static VersionInfo loadVersionInfo(String key) {
        // A missing key reaches parse as an empty string.
        return VersionInfo.parse(new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getString(key, ""));
    }

    public static void updateVersionInfo() {
        VersionInfo versionInfo = buildVersionInfo(AMapAppGlobal.getApplication());
        VersionInfo storedVersionInfo = loadVersionInfo("VERSION_CURVERINFO");
        if (versionInfo == null || versionInfo.equals(storedVersionInfo)) {
            return;
        }
        // When parse yields null, nothing is moved to the last-version slot and only the current
        // snapshot is saved.
        if (storedVersionInfo != null) {
            checkVersionChange(storedVersionInfo.buildId);
            saveString("VERSION_LASTVERINFO", storedVersionInfo.toString());
        }
        if (versionInfo != null) {
            saveString("VERSION_CURVERINFO", versionInfo.toString());
        }
    }

    public static void saveString(String key, String value) {
        // Null or empty values are skipped, so an existing entry is never overwritten with
        // nothing.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).putString(key, value);
    }
}
