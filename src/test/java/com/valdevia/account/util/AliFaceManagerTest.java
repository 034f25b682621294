/*
 * Drives AliFaceManager.verifyWithPermission from a set-up NewMapActivity under Robolectric,
 * granting or denying the camera through the shadow application and collecting each callback call
 * in answers. With the camera granted, verification runs, answers [2, -4], logs under the Logger
 * tag and stores the refusal as JSON in the "storage" preferences. Without it,
 * RpsdkPermissionActivity is started to ask, and its onRequestPermissionsResult decides between
 * verifying and answering [2]. The static helpers start, askCamera and idle are shared with
 * AliJRFaceManagerTest.
 */
package com.valdevia.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AliFaceManager called as its JS-side caller would, from a page of NewMapActivity. */
@RunWith(RobolectricTestRunner.class)
public class AliFaceManagerTest {

    static final String CAMERA = Manifest.permission.CAMERA;
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> answers = new ArrayList<>();
    /**
     * Each call appends its arguments as one list, so "[[2, -4]]" means exactly one call with 2
     * and -4.
     */
    final JsFunctionCallback cb = args -> answers.add(Arrays.toString(args));
    NewMapActivity activity;

    @Before
    public void setUp() {
        activity = start(app);
    }

    /** NewMapActivity set up, its start leaving no started activity and no log behind. */
    static NewMapActivity start(Application app) {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // Cleared so that later assertions see only the activities and log lines the call under
        // test produces.
        shadowOf(app).clearNextStartedActivities();
        ShadowLog.clear();
        return activity;
    }

    /** Denies the camera, calls verifyWithPermission and builds the permission activity it starts. */
    static RpsdkPermissionActivity askCamera(Application app, Runnable call) {
        // The camera is denied first, so the call has to start the permission activity instead of
        // verifying at once.
        shadowOf(app).denyPermissions(CAMERA);
        call.run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RpsdkPermissionActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        RpsdkPermissionActivity asking = Robolectric.buildActivity(RpsdkPermissionActivity.class, started).setup().get();
        // The asking activity requests the camera and nothing else.
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
        return asking;
    }

    static void idle() {
        // Runs the main looper's queued tasks; answers posted there only show up after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedCameraVerifiesAndAnswersLogsAndStoresTheRefusal() throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        AliFaceManager.verifyWithPermission(activity, "tok1", cb);
        idle();
        assertEquals("[[2, -4]]", answers.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        String log = ShadowLog.getLogsForTag("Logger").toString();
        assertTrue(log, log.contains("action=RPSDK.start") && log.contains("verifyToken=tok1"));
        assertTrue(log, log.contains("action=RPSDK.callback") && log.contains("result=2 not passed") && log.contains("code=-4"));
        // The refusal is stored as JSON under "rpFaceCode", holding the token, the code as a
        // string and a message.
        JSONObject stored = new JSONObject(app.getSharedPreferences("storage", Context.MODE_PRIVATE).getString("rpFaceCode", null));
        assertEquals("tok1", stored.getString("token"));
        assertEquals("-4", stored.getString("code"));
        assertTrue(stored.getString("msg").startsWith("no face verification service"));
    }

    @Test
    public void withoutCameraThePermissionActivityAsksGrantedVerifiesDeniedAnswers2() {
        RpsdkPermissionActivity asking = askCamera(app, () -> AliFaceManager.verifyWithPermission(activity, "tok2", cb));
        idle();
        // Nothing is answered while the permission request is pending.
        assertEquals("[]", answers.toString());
        shadowOf(app).grantPermissions(CAMERA);
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(asking.isFinishing());
        assertEquals("[[2, -4]]", answers.toString());

        answers.clear();
        asking = askCamera(app, () -> AliFaceManager.verifyWithPermission(activity, "tok3", cb));
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(asking.isFinishing());
        // A denial answers 2 alone, without a code.
        assertEquals("[[2]]", answers.toString());
    }

    @Test
    public void nullContextOrTokenAnswers0AndVerifiesNothing() {
        shadowOf(app).grantPermissions(CAMERA);
        AliFaceManager.verifyWithPermission(null, "tok", cb);
        AliFaceManager.verifyWithPermission(activity, null, cb);
        idle();
        // A null context and a null token each answer 0 once, without logging or storing anything.
        assertEquals("[[0], [0]]", answers.toString());
        assertTrue(ShadowLog.getLogsForTag("Logger").isEmpty());
        assertNull(app.getSharedPreferences("storage", Context.MODE_PRIVATE).getString("rpFaceCode", null));
    }

    /** A dismissed request (no results) counts as denied; a camera granted before the activity starts skips the ask. */
    @Test
    public void cancelledRequestAnswers2AndAnEarlierGrantVerifiesWithoutAsking() {
        RpsdkPermissionActivity asking = askCamera(app, () -> AliFaceManager.verifyWithPermission(activity, "tok4", cb));
        asking.onRequestPermissionsResult(1, new String[0], new int[0]);
        idle();
        assertEquals("[[2]]", answers.toString());

        answers.clear();
        // Called while the camera is still denied, so the permission activity is started; the
        // grant comes before that activity is built.
        AliFaceManager.verifyWithPermission(activity, "tok5", cb);
        shadowOf(app).grantPermissions(CAMERA);
        asking = Robolectric.buildActivity(RpsdkPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // Since the grant came first, the activity requests nothing, finishes and verification
        // runs.
        assertNull(shadowOf(asking).getLastRequestedPermission());
        assertTrue(asking.isFinishing());
        assertEquals("[[2, -4]]", answers.toString());
    }
}
