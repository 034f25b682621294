/*
 * Runs the same permission flow for AliJRFaceManager.verifyWithPermission, reusing the helpers of
 * AliFaceManagerTest. Here the outcome is answered as a single JSON string, not as numeric codes.
 * A granted camera, or a grant in the permission activity, gives REFUSAL and logs a track of the
 * code. A denial answers 2, and null arguments answer a "params is null" result. getMetaInfo is
 * checked separately for the device fields it returns.
 */
package com.valdevia.account.util;

import static com.valdevia.account.util.AliFaceManagerTest.CAMERA;
import static com.valdevia.account.util.AliFaceManagerTest.askCamera;
import static com.valdevia.account.util.AliFaceManagerTest.idle;
import static com.valdevia.account.util.AliFaceManagerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AliJRFaceManager called as its JS-side caller would, from a page of NewMapActivity. */
@RunWith(RobolectricTestRunner.class)
public class AliJRFaceManagerTest {

    /**
     * Compared as exact text, so both the key order and the escaping of this string matter.
     */
    static final String REFUSAL = "{\"isSuccess\":false,\"certifyId\":\"cid\",\"code\":\"1004_no face scan service on this device\","
            + "\"message\":\"no face scan service on this device\"}";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Object> answers = new ArrayList<>();
    /**
     * A single argument is stored unwrapped, so answers.toString prints the JSON text itself; a
     * call with several arguments would store the whole array.
     */
    final JsFunctionCallback cb = args -> answers.add(args.length == 1 ? args[0] : args);
    NewMapActivity activity;

    @Before
    public void setUp() {
        activity = start(app);
    }

    @Test
    public void grantedCameraScansAndAnswersTheRefusalAsJson() {
        shadowOf(app).grantPermissions(CAMERA);
        AliJRFaceManager.verifyWithPermission(activity, "cid", cb);
        idle();
        assertEquals("[" + REFUSAL + "]", answers.toString());
        String log = ShadowLog.getLogsForTag("Logger").toString();
        // The scan is logged as a track event carrying the returned code.
        assertTrue(log, log.contains("track native/jrFaceCode") && log.contains("code=1004_no face scan service on this device"));
    }

    @Test
    public void withoutCameraThePermissionActivityAsksGrantedScansDeniedAnswers2() {
        RpsdkPermissionActivity asking = askCamera(app, () -> AliJRFaceManager.verifyWithPermission(activity, "cid", cb));
        shadowOf(app).grantPermissions(CAMERA);
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("[" + REFUSAL + "]", answers.toString());

        answers.clear();
        asking = askCamera(app, () -> AliJRFaceManager.verifyWithPermission(activity, "cid", cb));
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial answers the number 2, not a JSON result.
        assertEquals("[2]", answers.toString());
        // The denial is also logged as JSON holding the token and a resultCode of 0.
        assertTrue(ShadowLog.getLogsForTag("Logger").toString().contains("{\"token\":\"cid\",\"resultCode\":0}"));
    }

    /** The fresh JrResult has no code: failure with a message makes it "null_params is null"; a null token leaves certifyId out. */
    @Test
    public void nullContextOrTokenAnswersParamsIsNull() {
        AliJRFaceManager.verifyWithPermission(null, "cid", cb);
        AliJRFaceManager.verifyWithPermission(activity, null, cb);
        idle();
        assertEquals("[{\"isSuccess\":false,\"certifyId\":\"cid\",\"code\":\"null_params is null\",\"message\":\"params is null\"}, "
                + "{\"isSuccess\":false,\"code\":\"null_params is null\",\"message\":\"params is null\"}]", answers.toString());
    }

    @Test
    public void metaInfoIsTheServicesDeviceInfo() throws Exception {
        // getMetaInfo returns JSON text describing the device; only the device type and the app's
        // package name are checked.
        JSONObject meta = new JSONObject(AliJRFaceManager.getMetaInfo(activity));
        assertEquals("android", meta.getString("deviceType"));
        assertEquals(app.getPackageName(), meta.getString("appName"));
    }
}
