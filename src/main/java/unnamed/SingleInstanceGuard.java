package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Detects a second process of the app: another running process with this process's name
 * (the app already runs there, so this one must not start).
 */
public class SingleInstanceGuard {

    public static boolean isDuplicate(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With no system service or no process list, the result is "not a duplicate", so the
        // launch goes on.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int myPid = Process.myPid();
        String myName = null;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid) {
                myName = info.processName;
            }
        }
        // If our own pid is not in the list, there is no name to compare, so the result is "not a
        // duplicate".
        if (myName == null) {
            return false;
        }
        // This needs myName from the first pass, so the two loops cannot be merged.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid != myPid && myName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
