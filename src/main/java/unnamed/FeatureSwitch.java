package unnamed;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

/**
 * The remote (multi-CP) package feature: on when the AJX pages come as a remote package (type 1).
 */
public class FeatureSwitch {

    public static boolean isEnabled() {
        // Not cached here; any type other than 1 counts as off.
        return RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1;
    }
}
