package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Tells whether the running process is older than the installed app (it was updated under a
 * living process), in which case the app restarts: restart() schedules the launch activity and the
 * caller ends the process.
 */
public class RestartChecker {

    private static RestartChecker sInstance;

    private final Application application;

    private RestartChecker(Application application) {
        this.application = application;
    }

    /**
     * The first call's application is kept; the argument of later calls is ignored.
     */
    public static synchronized RestartChecker getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new RestartChecker(application);
        }
        return sInstance;
    }

    public boolean needsRestart() {
        // Process.getStartElapsedRealtime exists from API 24 (N), so older versions never ask for
        // a restart.
        if (application == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Turns the process start from elapsed time into wall-clock time. Example: now 1,000,000
        // ms, elapsed 500,000, process started at elapsed 450,000, so the start is 1,000,000 -
        // 50,000 = 950,000.
        long processStart = System.currentTimeMillis()
                - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
        try {
            long lastUpdate = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).lastUpdateTime;
            // An install or update after the process started means the package changed under this
            // process.
            return lastUpdate > processStart;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void restart(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            return;
        }
        // CLEAR_TASK drops the old task, so the launch starts a fresh one.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, launch,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The launch fires about 300 ms later, which leaves the caller time to end the process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pending);
    }
}
