/*
 * Launches SplashActivity under Robolectric and checks the agreement card, the tips card shown
 * after refusing, the agreement dialogs, and whether the splash hands over to NewMapActivity or
 * finishes without starting anything. Agreement state lives in shared singletons, so accepting
 * changes what the next launch does; one test relies on this to show a second launch skipping the
 * card. startedMap() is the common check that the map activity was started and the splash is
 * finishing. The last test covers the start-up gates: a map activity registered in AMapAppGlobal,
 * and SingleInstanceGuard's process-name comparison.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import unnamed.AgreementDialog;
import unnamed.ConsentManager;
import unnamed.SettingsHolder;
import unnamed.SingleInstanceGuard;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launcher() {
        // A launcher-style intent: MAIN with the LAUNCHER category in a new task, as a home screen
        // starts the app.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static SplashActivity launch(Intent intent) {
        // setup() runs create through resume; the activity is never destroyed here, since an exit
        // request would make onDestroy end the process.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static boolean shown(Activity a, int id) {
        // isShown() is true only when the view and every ancestor are visible, so hiding a card
        // hides all its children.
        return a.findViewById(id).isShown();
    }

    private static Intent startedMap(Activity a) {
        // Fails if no activity was started (NullPointerException on the component), if it isn't
        // NewMapActivity, or if the splash isn't finishing.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return started;
    }

    @Test
    public void firstLaunchShowsAgreementCard() {
        SplashActivity a = launch(launcher());
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        // The icon must be visible and have a background drawable set.
        assertTrue(shown(a, R.id.iv_icon) && a.findViewById(R.id.iv_icon).getBackground() != null);
        for (int id : new int[]{R.id.cl_agreement_root, R.id.tv_accept, R.id.tv_not_use, R.id.cl_agreement_user, R.id.cl_agreement_privacy}) {
            assertTrue(shown(a, id));
        }
        // The tips card stays hidden until the user refuses.
        assertFalse(shown(a, R.id.cl_agreement_tips_root));
        // On a first launch nothing is started and the splash stays open waiting for a choice.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void notUseShowsTipsCardLookAgainReturnsExitFinishes() {
        SplashActivity a = launch(launcher());
        a.findViewById(R.id.tv_not_use).performClick();
        assertTrue(shown(a, R.id.cl_agreement_tips_root) && shown(a, R.id.tv_tips_exit));
        assertFalse(shown(a, R.id.cl_agreement_root));
        // Look again swaps the cards back: agreement visible, tips hidden.
        a.findViewById(R.id.tv_tips_again).performClick();
        assertTrue(shown(a, R.id.cl_agreement_root));
        assertFalse(shown(a, R.id.cl_agreement_tips_root));

        // Refusing again, then exiting, finishes the splash with exitRequested set and starts
        // nothing.
        a.findViewById(R.id.tv_not_use).performClick();
        a.findViewById(R.id.tv_tips_exit).performClick();
        // onDestroy would now run System.exit(0): the activity is left undestroyed.
        assertTrue(a.isFinishing() && a.exitRequested);
        assertNull(shadowOf(a).getNextStartedActivity());
        StringBuilder events = new StringBuilder();
        // Each click is logged under the EventReporter tag as dri-passpage followed by the
        // button's remark; all three remarks must appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            events.append(item.msg).append('\n');
        }
        for (String remark : Arrays.asList("Disapprove_click", "lookAgain_click", "exitApp_click")) {
            assertTrue(events.toString(), events.indexOf("dri-passpage " + remark) >= 0);
        }
    }

    @Test
    public void agreementLinksOpenDialogOnTheirUrlAndBackClosesIt() {
        SplashActivity a = launch(launcher());
        // Each agreement link opens an AgreementDialog whose WebView loads that agreement's URL.
        a.findViewById(R.id.cl_agreement_user).performClick();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("https://h5.example.com/freight/#/userAgreement", loadedUrl(dialog));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        a.findViewById(R.id.cl_agreement_privacy).performClick();
        dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://h5.example.com/freight/#/privacyAgreement", loadedUrl(dialog));
        // A back reaching the splash closes the dialog instead of leaving the app.
        a.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing() || a.exitRequested);
    }

    private static String loadedUrl(AgreementDialog dialog) {
        // The WebView is the first child of the dialog's content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void acceptEntersMapAndNextLaunchGoesStraightThere() {
        // The shared agreement flag is reset so this launch shows the card whatever earlier tests
        // did.
        SettingsHolder.getInstance().setAgreed(false);
        SplashActivity a = launch(launcher());
        a.findViewById(R.id.tv_accept).performClick();
        startedMap(a);
        assertTrue(SettingsHolder.getInstance().agreed);

        SplashActivity again = launch(launcher());
        // The saved agreement skips the UI: the second splash goes straight to the map without
        // inflating the card.
        startedMap(again);
        assertNull(again.findViewById(R.id.tv_accept));
    }

    @Test
    public void secondLauncherInstanceBroughtToFrontFinishesItself() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        shadowOf(c.get()).setIsTaskRoot(false);
        SplashActivity a = c.setup().get();
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(R.id.cl_root));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.exitRequested);
    }

    @Test
    public void returningLaunchForwardsDeepLinkButNotWhenRelaunchedFromRecents() {
        // Marks consent as given so the launch forwards to the map instead of showing the
        // agreement card.
        ConsentManager.confirm();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://open?id=7")).putExtra("k", "v");
        Intent forwarded = startedMap(launch(new Intent(link)));
        // The forwarded intent keeps the link's data and its extras.
        assertEquals(link.getData(), forwarded.getData());
        assertEquals("v", forwarded.getStringExtra("k"));

        // Launched from recents, the same link is forwarded without data or extras, so the old
        // link isn't acted on again.
        Intent stale = startedMap(launch(new Intent(link).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)));
        assertNull(stale.getData());
        assertFalse(stale.hasExtra("k"));
    }

    @Test
    public void gatesSkipOnlyInTheirCase() {
        // A splash started over a task whose map activity runs has nothing to show.
        AMapAppGlobal.setNewMapActivity(Robolectric.buildActivity(Activity.class).get());
        try {
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher());
            shadowOf(c.get()).setIsTaskRoot(false);
            SplashActivity a = c.setup().get();
            assertTrue(a.startupChecker.finishing && a.isFinishing());
            assertNull(a.findViewById(R.id.cl_root));
        } finally {
            // Reset in finally so the shared global doesn't leak into later tests.
            AMapAppGlobal.setNewMapActivity(null);
        }

        // Another process is a duplicate only when it has this process's name.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With no process list set, nothing counts as a duplicate.
        assertFalse(SingleInstanceGuard.isDuplicate(a));
        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        String name = a.getPackageName();
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null);
        // A process named with the :push suffix has a different name and pid, so it doesn't count.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(name + ":push", Process.myPid() + 1, null);
        shadowOf(am).setProcesses(Arrays.asList(self, push));
        assertFalse(SingleInstanceGuard.isDuplicate(a));
        // Renamed to the package name, it is another pid with this process's name, which counts as
        // a duplicate.
        push.processName = name;
        assertTrue(SingleInstanceGuard.isDuplicate(a));
    }
}
