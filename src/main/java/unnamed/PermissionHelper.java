package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valdevia.utils.PermissionUtil;

import java.util.ArrayList;

/**
 * The start-up permission request: location (fine and coarse), asked once when made (request
 * code 2) with the location description shown meanwhile. When location is granted the start-up
 * tasks that wait for it run.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 2;
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;

    public PermissionHelper(Activity activity, ArrayList<PermissionItem> items) {
        this.activity = activity;
        requestMissing();
    }

    /** Location is granted (fine or coarse). */
    public static boolean hasPermissions(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (PermissionUtil.hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /** One result per permission; a cancelled request (no results) counts as denied. */
    public static int[] normalizeResults(String[] permissions, int[] grantResults) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = grantResults != null && i < grantResults.length
                    ? grantResults[i] : PackageManager.PERMISSION_DENIED;
        }
        return results;
    }

    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || activity == null) {
            return;
        }
        if (hasPermissions(activity)) {
            StartupTasks.getInstance().onPermissionGranted();
        }
    }

    /** Nothing to forget: each new helper asks again. */
    public void reset() {
    }

    public void release() {
        activity = null;
    }

    private void requestMissing() {
        if (activity == null) {
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        if (!hasPermissions(activity)) {
            for (String permission : LOCATION_PERMISSIONS) {
                missing.add(permission);
            }
        }
        String name = "位置权限";
        String description = "用于获取您的位置，展示地图和规划路线";
        if (missing.isEmpty()) {
            return;
        }
        PermissionUtil.request(activity, missing.toArray(new String[0]), name, description, REQUEST_CODE);
    }
}
