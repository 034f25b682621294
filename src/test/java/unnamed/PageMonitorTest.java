/*
 * Checks PageMonitor's reports, read back from log lines tagged EventReporter.TAG in the form
 * "native/<key> <json>". setUp clears the static once-only flags and marks the order module
 * initialized. It also syncs a cloud config giving memory sampling every 5 seconds, a home blank
 * check at 7 seconds and a page-data size threshold of 10, and the first test's timings follow
 * these values. Time advances only by idling the main looper, so scheduled checks run in step with
 * the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.bizOrder.BizOrderApplication;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageMonitorTest {

    @Before
    public void setUp() {
        // These flags are static and each allows a single report, so they are reset before every
        // test.
        PageMonitor.memoryReported = false;
        PageMonitor.homeBlankReported = false;
        PageMonitor.coldBootReported = false;
        BizOrderApplication.sInitialized = true;
        CloudConfig.INSTANCE.onConfigSync("native",
                "{\"COMMON\":{\"memoryReportedTime\":5,\"homeReportedTime\":7,\"checkPageDataSize\":10}}");
    }

    /** The data of each report of that key, in order. */
    static List<JSONObject> reports(String key) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            // Keeps only this key's lines and parses the JSON from the first '{' onward.
            if (l.msg.startsWith("native/" + key + " ")) out.add(new JSONObject(l.msg.substring(l.msg.indexOf('{'))));
        }
        return out;
    }

    static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within the given number of seconds of fake
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void homePageShowStartsMemorySamplingAndOneBlankCheck() throws Exception {
        // a page that is not the home page does not use up the single blank report
        PageMonitor.reportHomeBlank(new AjxContext(AMapAppGlobal.getApplication(), "path://b/src/Other.page.js"));
        // Launching the main activity shows the home page, which starts memory sampling and
        // schedules the blank check.
        Robolectric.buildActivity(NewMapActivity.class).setup();
        String home = AjxConfig.homePageUrl;
        // At 5 seconds the first memory sample is out, but the 7-second blank check has not run
        // yet.
        idle(5);
        assertEquals(1, reports("memoryData").size());
        assertEquals(home, reports("memoryData").get(0).getString("pageUrl"));
        assertEquals(0, reports("homeBlankData").size());
        // At 7 seconds the blank check has reported once, for the home URL.
        idle(2);
        List<JSONObject> blank = reports("homeBlankData");
        assertEquals(1, blank.size());
        assertEquals(home, blank.get(0).getString("pageUrl"));
        assertEquals("amap_bundle_freight", blank.get(0).getString("bundleName"));
        // A second blank report for the home page is not sent, since the count at the end is still
        // 1.
        PageMonitor.reportHomeBlank(new AjxContext(AMapAppGlobal.getApplication(), home));
        // At 10 seconds the second 5-second memory sample arrives.
        idle(3);
        assertEquals(2, reports("memoryData").size());
        // After cancelling, 30 more seconds bring no further samples.
        PageMonitor.cancelMemoryTask();
        idle(30);
        assertEquals(2, reports("memoryData").size());
        assertEquals(1, reports("homeBlankData").size());

        // cold boot: once, with the launch times
        long now = System.currentTimeMillis();
        // A zero time sends nothing; of the two valid calls only the first reports, as fd equals
        // now minus the application start.
        PageMonitor.reportColdBoot(0);
        PageMonitor.reportColdBoot(now);
        PageMonitor.reportColdBoot(now);
        List<JSONObject> boot = reports("clodBootData");
        assertEquals(1, boot.size());
        LaunchTimeRecorder times = LaunchTimeRecorder.getInstance();
        // ast is the application start time; as is the activity start minus it, and fd is the
        // given time minus it.
        assertEquals(times.getApplicationStartTime(), boot.get(0).getLong("ast"));
        assertEquals(times.getActivityStartTime() - times.getApplicationStartTime(), boot.get(0).getLong("as"));
        assertEquals(now - times.getApplicationStartTime(), boot.get(0).getLong("fd"));
    }

    @Test
    public void pageDataReportsLargeParamsByPagePath() throws Exception {
        AMapAppGlobal.setActivity(Robolectric.buildActivity(Activity.class).get());
        PageMonitor.reportPageData("path://b/src/P.page.js", "0123456789", 1);
        PageMonitor.reportPageData(ImagePathConfig.getScheme() + "://page?path=p2", "0123456789", 2);
        new PrefsStore(PrefsStore.PrefsNames.save_mult_cp).putString("scheme", "other://");
        PageMonitor.reportPageData("other://x?path=p3", "0123456789", 2);
        // below the size, no parameters, or an unknown url: nothing
        PageMonitor.reportPageData("path://b/src/Q.page.js", "012345678", 2);
        PageMonitor.reportPageData("path://b/src/Q.page.js", null, 2);
        PageMonitor.reportPageData("https://h/x?path=p4", "0123456789", 1);
        List<JSONObject> open = reports("pageData");
        assertEquals(1, open.size());
        assertEquals("{\"paramsSize\":10,\"pagePath\":\"path:\\/\\/b\\/src\\/P.page.js\"}", open.get(0).toString());
        List<JSONObject> back = reports("backPageData");
        assertEquals(2, back.size());
        assertEquals("p2", back.get(0).optString("pagePath"));
        assertEquals("p3", back.get(1).optString("pagePath"));
        // opening a page also samples memory for it
        List<JSONObject> memory = reports("memoryData");
        assertEquals(1, memory.size());
        assertEquals("path://b/src/P.page.js", memory.get(0).optString("pageUrl"));
    }

    @Test
    public void coldBootIsReportedOnlyOverAnAjxPage() throws Exception {
        // the one report is used up even when the top page is not an AJX page
        PageEnvironment.setPageManager(null);
        // Without a page manager there is no top page, yet this call still uses up the single
        // report, so the later call over an AJX page sends nothing.
        PageMonitor.reportColdBoot(System.currentTimeMillis());
        Robolectric.buildActivity(NewMapActivity.class).setup();
        PageMonitor.reportColdBoot(System.currentTimeMillis());
        assertTrue(reports("clodBootData").isEmpty());
    }
}
