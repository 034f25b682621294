package com.valdevia.global;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the application and the current activities. The application is set by
 * BaseApplication.onCreate, before any activity is created.
 */
public class AMapAppGlobal {

    private static Application sApplication;
    // Activities are held weakly so a destroyed one can be collected.
    private static WeakReference<Activity> sTopActivity;
    private static WeakReference<Activity> sNewMapActivity;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        // This is null until setApplication is called.
        return sApplication;
    }

    public static void setActivity(Activity activity) {
        // Each call replaces the previous activity. Passing null makes getTopActivity return null.
        sTopActivity = new WeakReference<>(activity);
    }

    public static Activity getTopActivity() {
        // This returns null when nothing was set or after the activity is collected. A destroyed
        // activity can still be returned before that.
        return sTopActivity != null ? sTopActivity.get() : null;
    }

    public static void setNewMapActivity(Activity activity) {
        sNewMapActivity = new WeakReference<>(activity);
    }

    public static Activity getNewMapActivity() {
        return sNewMapActivity != null ? sNewMapActivity.get() : null;
    }
}
