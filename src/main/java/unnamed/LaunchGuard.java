package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Rejects a launch of the main activity that would stack a second copy over a running task: a
 * launcher intent (MAIN / LAUNCHER) delivered to an activity that is not its task's root. Such an
 * activity is finished, and invalidLaunch makes its lifecycle hooks do nothing.
 */
public class LaunchGuard {

    private final Activity activity;
    public boolean invalidLaunch;

    public LaunchGuard(Activity activity) {
        this.activity = activity;
    }

    public boolean checkInvalidLaunch() {
        Intent intent = activity.getIntent();
        // All three must hold: not the task root, action MAIN and category LAUNCHER; any other
        // action never counts.
        invalidLaunch = !activity.isTaskRoot() && intent != null
                && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        if (invalidLaunch) {
            // finish() only asks for the close, so the caller's code after this still runs; hence
            // the flag.
            activity.finish();
        }
        return invalidLaunch;
    }
}
