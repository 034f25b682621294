package unnamed;

import android.app.Application;

/**
 * Runs once after the app was updated to another build: code compiled for the old build is
 * dropped from the code cache.
 */
public class VersionChangeHandler {

    public static void handle(Application application) {
        // A null application leaves the code cache as it is.
        if (application == null) {
            return;
        }
        AppFileUtil.deleteContents(application.getCodeCacheDir());
    }
}
