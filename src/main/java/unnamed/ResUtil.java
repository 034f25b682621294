package unnamed;

import com.valdevia.global.AMapAppGlobal;

public class ResUtil {

    /**
     * Reads from the global application's resources, not from an activity's.
     */
    public static String getString(int resId) {
        return AMapAppGlobal.getApplication().getString(resId);
    }
}
