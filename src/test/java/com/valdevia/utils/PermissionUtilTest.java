/*
 * One Robolectric test of PermissionUtil.requestCamera against the top page of a set-up
 * NewMapActivity. When the camera permission is granted, the callback runs at once and no system
 * request is made. When it is denied, a request with code 1 goes out and a panel fills with the
 * permission's name and description. A cancelled result then leaves the callback uncalled, stores
 * the denial, hides the panel and clears the activity's pending callback.
 */
package com.valdevia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PageUtils;
import unnamed.PermissionHost;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void grantedAnswersAtOnceAndDeniedOrCancelledNeverTellsPage() {
        Application app = RuntimeEnvironment.getApplication();
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class, new Intent(app, NewMapActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        PermissionHost page = PageUtils.getTopPage();
        final List<String> told = new ArrayList<>();
        String camera = Manifest.permission.CAMERA;

        shadowOf(app).grantPermissions(camera);
        // This request is kept so a reference comparison later can show that no new request was
        // made.
        ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
        PermissionUtil.requestCamera(page, null, () -> told.add("granted"));
        assertEquals("[granted]", told.toString());
        // Reference equality: the last recorded request is still the same object, so a granted
        // permission never reaches the system dialog.
        assertTrue(before == shadow.getLastRequestedPermission());

        shadowOf(app).denyPermissions(camera);
        // This callback must never run, because the request below is cancelled.
        PermissionUtil.requestCamera(page, null, () -> told.add("again"));
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // The explanation panel is filled only after a delay, so the looper is advanced before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("相机权限", ((TextView) activity.findViewById(R.id.tvPermissionName)).getText().toString());
        assertEquals("用于拍摄照片和视频", ((TextView) activity.findViewById(R.id.tvPermissionDesc)).getText().toString());
        // the request was cancelled: no results count as denied
        activity.onRequestPermissionsResult(1, new String[]{camera}, new int[0]);
        assertEquals("[granted]", told.toString());
        assertEquals(PackageManager.PERMISSION_DENIED,
                app.getSharedPreferences("permission_results", Context.MODE_PRIVATE).getInt(camera, -9));
        assertEquals(View.GONE, activity.findViewById(R.id.native_permission_desc_layout).getVisibility());
        // The callback is cleared, so a later result for code 1 cannot reach the old caller.
        assertEquals(null, activity.permissionCallback);
    }
}
