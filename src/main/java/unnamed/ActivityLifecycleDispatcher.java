package unnamed;

import android.app.Activity;

/**
 * The main activity's lifecycle as the app sees it: the first start after the activity is created
 * tells the app-state listeners "created", each start "foreground" and each stop "background".
 */
public class ActivityLifecycleDispatcher {

    private static final ActivityLifecycleDispatcher sInstance = new ActivityLifecycleDispatcher();

    /**
     * Set by onCreate and cleared by the next onStart, so "created" is told once per creation,
     * before that start's "foreground".
     */
    private boolean createPending;

    public static ActivityLifecycleDispatcher getInstance() {
        return sInstance;
    }

    public void onCreate() {
        createPending = true;
    }

    public void onStart(Activity activity) {
        if (createPending) {
            createPending = false;
            AppStateRegistry.notifyCreated(activity.getClass());
        }
        AppStateRegistry.notifyForeground(activity.getClass());
    }

    /**
     * Resume, focus, pause and destroy tell no one.
     */
    public void onResume() {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void onPause() {
    }

    public void onStop(Activity activity) {
        AppStateRegistry.notifyBackground(activity.getClass());
    }

    public void onDestroy() {
    }
}
