package unnamed;

import android.content.pm.ApplicationInfo;

import com.valdevia.global.AMapAppGlobal;

public class DebugConfig {

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        // Reads the debuggable flag at run time, not a build constant.
        return (AMapAppGlobal.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
