/*
 * Returns the activity's page container through getMapController when it implements ContainerHost,
 * otherwise null.
 */
package unnamed;

import android.app.Activity;

public class ActivityHelper {

    public static final PageContainer getPageContainer(Activity activity) {
        if (activity instanceof ContainerHost) {
            return ((ContainerHost) activity).getMapController();
        }

        return null;
    }
}
