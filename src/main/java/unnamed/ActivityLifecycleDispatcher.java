package unnamed;

import android.app.Activity;

/**
 * The main activity's lifecycle as the app sees it: the first start after the activity is created
 * tells the app-state listeners "created", each start "foreground" and each stop "background".
 */
public class ActivityLifecycleDispatcher {

    private static final ActivityLifecycleDispatcher sInstance = new ActivityLifecycleDispatcher();

    public String state = "none";
    public boolean hasFocus;
    private boolean createPending;

    public static ActivityLifecycleDispatcher getInstance() {
        return sInstance;
    }

    public void onCreate() {
        state = "created";
        createPending = true;
    }

    public void onStart(Activity activity) {
        state = "started";
        if (createPending) {
            createPending = false;
            AppStateRegistry.notifyCreated(activity.getClass());
        }
        AppStateRegistry.notifyForeground(activity.getClass());
    }

    public void onResume() {
        state = "resumed";
    }

    public void onFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public void onPause() {
        state = "paused";
    }

    public void onStop(Activity activity) {
        state = "stopped";
        AppStateRegistry.notifyBackground(activity.getClass());
    }

    public void onDestroy() {
        state = "destroyed";
        hasFocus = false;
    }
}
