/*
 * Holds the shared default prefs store and reads the installed app's version name from the package
 * manager, turning any failure or missing name into an empty string.
 */
package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

public class AppSettings {

    public static final PrefsStore prefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);

    /**
     * The installed version name, "" if it cannot be read.
     */
    public static String getVersionName() {
        Context context = AMapAppGlobal.getApplication();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
