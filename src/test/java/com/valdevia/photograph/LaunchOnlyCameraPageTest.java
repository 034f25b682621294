/*
 * Robolectric tests that open LaunchOnlyCameraPage from the top page of a freshly set-up
 * NewMapActivity and follow its camera flow: the permission request, the example dialog shown
 * before the camera, and the JSON reply sent to the caller's callback. The open helper builds the
 * activity, cancels the start-up's location request, then starts the page with params that route
 * each reply into the replies list. Each test must call open before it touches activity. The idle
 * helper advances the main looper so the page's posted work runs.
 */
package com.valdevia.photograph;

import static com.valdevia.photograph.LaunchCameraAndGalleryPageTest.camera;
import static com.valdevia.photograph.LaunchCameraAndGalleryPageTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;

import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraLauncher;
import unnamed.PageUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchOnlyCameraPageTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each reply the page sends to its caller's callback is appended here, and the tests read the
     * first one.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    /**
     * Assigned by open and null until then.
     */
    private NewMapActivity activity;

    /** The page as another page starts it, with the caller's callback and the given params. */
    private void open(Object... keyValues) {
        // setup() drives the activity through create, start and resume, so the top page exists
        // when the page is started below.
        activity = Robolectric.buildActivity(NewMapActivity.class, new Intent(app, NewMapActivity.class)).setup().get();
        idle();
        // the user dismisses the start-up's location request
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The arguments are read as alternating keys and values, as in open("returnType",
        // "filepath", "needCompress", "1").
        PageUtils.getTopPage().startPage(LaunchOnlyCameraPage.class, params(replies, keyValues));
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due within the next 600 ms, including delayed posts in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void asksForTheCameraThenOpensItAndAnswersWithoutLocation() throws Exception {
        // The camera permission has not been granted yet, so the page must ask for it before
        // anything else.
        open("returnType", "filepath", "needCompress", "1");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a permission request as an activity started for result, so its code
        // and the requested names can be read from that intent.
        assertEquals(1, request.requestCode);
        assertEquals(CAMERA, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // Nothing else is started while the permission answer is pending, so the camera waits for
        // the grant.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The shadow application is granted the permission before the result arrives, so any check
        // the page makes afterwards also sees it as granted.
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));

        ShadowActivity.IntentForResult camera = camera(activity);
        // The page expects the photo at this path, so the test writes a 320 by 240 JPEG there
        // before it returns the camera result.
        String photo = CameraLauncher.sPendingPath;
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The EXIF tags place the photo at 30°0'0"N 120°0'0"E, so the missing "lat" asserted below
        // shows the reply omits location even when the file carries it.
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "30/1,0/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "120/1,0/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // The result carries no data intent, so the page can find the photo only through the
        // pending path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        JSONObject reply = replies.get(0);
        assertEquals("file://" + photo, reply.getString("filepath"));
        assertEquals(2, reply.getInt("source"));
        // The reported width equals the 320 pixels of the bitmap written above.
        assertEquals(320, reply.getInt("w"));
        assertFalse(reply.has("lat"));
    }

    @Test
    public void showsTheExampleBeforeTheCamera() throws Exception {
        // The permission is granted before the page opens, so the example dialog is the only step
        // before the camera.
        shadowOf(app).grantPermissions(CAMERA);
        open("example", new JSONObject("{\"picName\":\"face\",\"title\":\"拍摄示例\",\"text\":\"正对镜头\"}"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("拍摄示例", shadowOf(dialog).getTitle().toString());
        // The camera is not started while the dialog is showing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Confirming the dialog and idling lets the page go on, and camera(activity) then finds
        // the camera request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        camera(activity);
    }
}
