/*
 * Robolectric tests of app startup. The first test checks that the host service reached through
 * ServiceLocator holds an AppHost bound to the test application, and that its share dialog ends up
 * as the top page carrying the share data as JSON. The second checks that ForegroundTaskInit is
 * skipped and logged when the tasks run in a push sub-process. ServiceLocator state is static and
 * shared by both tests, so each one first waits for the startup host through host().
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3DialogPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    /**
     * The application Robolectric built for this test; the first test expects the host to hold
     * this very instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls at most 250 times with 20 ms sleeps, about 5 seconds, for the host service to report
     * an app host. It then returns whatever is reported, possibly null, so a caller fails at its
     * own assertion rather than here.
     */
    private static AppHost host() throws InterruptedException {
        for (int i = 0; i < 250 && ServiceLocator.get(HostService.class).getAppHost() == null; i++) {
            Thread.sleep(20);
        }
        return ServiceLocator.get(HostService.class).getAppHost();
    }

    @Test
    public void appStartInstallsTheHostWhoseShareDialogOpensOnTheTopPage() throws Exception {
        AppHost host = host();
        assertSame(app, host.getApplication());
        Robolectric.buildActivity(NewMapActivity.class).setup();
        // The ShareInfo's first argument is a lambda that builds the JSON whose code field, K7,
        // must appear in jsData next to the title and message strings.
        host.showShareDialog(new ShareManager.ShareInfo(() -> new JSONObject().put("code", "K7"), "Copied", "Open it"));
        // Runs the work that showShareDialog queued on the main looper, so the page list is read
        // only after it has run.
        shadowOf(getMainLooper()).idle();

        List<PageRecord> pages = PageUtils.getPageList();
        // The dialog is expected on top of the stack, which is the last element of the page list.
        PageRecord top = pages.get(pages.size() - 1);
        assertTrue(top.fragment instanceof Ajx3DialogPage);
        assertEquals("path://amap_bundle_share/src/pages/BizPassphraseCopiedPage.page.js", top.params.getString("url"));
        JSONObject data = new JSONObject(top.params.getString("jsData"));
        // Joining the three jsData fields lets one assertion check code K7 from the lambda, title
        // Copied and message Open it.
        assertEquals("K7 Copied Open it", data.get("code") + " " + data.get("title") + " " + data.get("message"));
    }

    @Test
    public void foregroundTaskRunsOnlyInItsNamedMainProcess() throws Exception {
        // Waits for the normal startup host first, so the null check below is about the tasks run
        // here and not about startup still pending.
        host();
        // A name with a suffix after the colon marks a sub-process rather than the main one.
        ShadowApplication.setProcessName("uni.UNI2D076F6:push");
        StartupTask.runAll(app, new ClassNameProvider(), new ForegroundTaskInit());
        // Gives the tasks 100 ms to run before anything is checked.
        Thread.sleep(100);
        // ClassNameProvider ran (a new HostService is registered); the host task did not.
        assertNull(ServiceLocator.get(HostService.class).getAppHost());
        // The skip must be the first entry logged under the StartupTask tag.
        assertEquals("ForegroundTaskInit skipped in process uni.UNI2D076F6:push",
                ShadowLog.getLogsForTag("StartupTask").get(0).msg);
    }
}
