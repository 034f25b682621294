package unnamed;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;

/**
 * Launch gate of the splash: a splash started on top of a task whose map activity is already
 * running has nothing to show, so it finishes and the launch is skipped.
 */
public class StartupChecker {

    private final Activity mActivity;

    /** Set when shouldSkip finished the activity; its onDestroy then skips the view cleanup. */
    public boolean finishing = false;

    public StartupChecker(Activity activity) {
        mActivity = activity;
    }

    public boolean shouldSkip() {
        // The splash is finished only when it is not the task root and a map activity exists. As
        // task root it always proceeds.
        if (!mActivity.isTaskRoot() && AMapAppGlobal.getNewMapActivity() != null) {
            finishing = true;
            mActivity.finish();
            return true;
        }
        return false;
    }
}
