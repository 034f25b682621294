/*
 * Groups runtime permission checks with a request flow for pages. requestCamera and requestAlbum
 * pick the permission and a default description, then call requestForPage. That method calls back
 * at once when everything is already granted. Otherwise it registers a result callback on the
 * activity and calls request. request records the description under the first permission, notifies
 * the observers, and then asks the system. The description map is static state shared by request,
 * getPermissionDesc and clearPermissionDesc, and each access to it is synchronized on the class.
 */
package com.valdevia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import unnamed.PermissionHost;
import unnamed.PrefsStore;

/**
 * Runtime permissions: checks, and requests for pages. While a request runs its name and
 * description (PermissionDesc) are published to the observers (the main activity shows them in a
 * banner). Page requests use request code 1; their outcome comes back through the activity's
 * CallbackHolder, and each permission's result is saved in the "permission_results" prefs.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 1;
    public static final String PREFS_RESULTS = "permission_results";

    public static class PermissionDesc {
        private final String name;
        private final String description;

        public PermissionDesc(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    public interface ResultCallback {
        void onResult(boolean granted);
    }

    public interface CallbackHolder {
        void setPermissionCallback(ResultCallback callback);
    }

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Observable only notifies observers after setChanged, so publish sets the flag on every call.
     */
    private static class DescObservable extends Observable {
        void publish(Object data) {
            setChanged();
            notifyObservers(data);
        }
    }

    private static final DescObservable sObservable = new DescObservable();
    /**
     * Keyed by the first permission of each request. A later request for the same permission
     * replaces the earlier description.
     */
    private static final HashMap<String, PermissionDesc> sDescs = new HashMap<>();

    public static void addObserver(Observer observer) {
        sObservable.addObserver(observer);
    }

    public static void removeObserver(Observer observer) {
        sObservable.deleteObserver(observer);
    }

    /**
     * Null when no request recorded a description for this permission, or when it was cleared.
     */
    public static synchronized PermissionDesc getPermissionDesc(String permission) {
        return sDescs.get(permission);
    }

    public static synchronized void clearPermissionDesc(String permission) {
        sDescs.remove(permission);
    }

    public static void saveResult(String permission, int result) {
        new PrefsStore(PREFS_RESULTS).putInt(permission, result);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 this returns true without checking; from API 23 the system setting is queried.
     */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Same rule as canWriteSettings: true below API 23, otherwise the overlay setting is queried.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestCamera(PermissionHost host, String description, PermissionCallback callback) {
        // A null or empty description is replaced by the default camera text.
        requestForPage(host, new String[]{Manifest.permission.CAMERA}, "相机权限",
                TextUtils.isEmpty(description) ? "用于拍摄照片和视频" : description, callback);
    }

    public static void requestAlbum(PermissionHost host, String description, PermissionCallback callback) {
        // From Android 13 image access is READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        requestForPage(host, new String[]{permission}, "相册权限",
                TextUtils.isEmpty(description) ? "用于从相册选择照片和视频" : description, callback);
    }

    /** Publishes the description and asks the system for the permissions. */
    public static void request(Activity activity, String[] permissions, String name, String description, int requestCode) {
        // permissions must hold at least one entry, because its first element is the key under
        // which the description is stored.
        PermissionDesc desc = new PermissionDesc(name, description);
        synchronized (PermissionUtil.class) {
            sDescs.put(permissions[0], desc);
        }
        // Observers are told before the system request is made, so they can show the description
        // while the prompt is up.
        sObservable.publish(desc);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static void requestForPage(PermissionHost host, String[] permissions, String name, String description,
                                       final PermissionCallback callback) {
        Activity activity = host.getActivity();
        // A page without an activity gets no request and no callback.
        if (activity == null) {
            return;
        }
        if (hasPermissions(activity, permissions)) {
            // Already granted: the callback runs synchronously, and no description is published.
            callback.onGranted();
            return;
        }
        // Only activities implementing CallbackHolder receive the outcome, and onGranted runs only
        // when the permission is granted. A denial calls nothing.
        if (activity instanceof CallbackHolder) {
            ((CallbackHolder) activity).setPermissionCallback(new ResultCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        callback.onGranted();
                    }
                }
            });
        }
        request(activity, permissions, name, description, REQUEST_CODE);
    }
}
