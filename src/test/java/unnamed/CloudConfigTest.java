/*
 * Tests CloudConfig.INSTANCE as cloud values arrive through onConfigSync(key, value). Plain keys
 * are stored in APP_Cloud_Config under "ajx_cloud_" names, the "native" JSON feeds static getters
 * with defaults, "_error_" can switch encryption off, and "accessibility" together with
 * "whiteDiuList" sets a flag held both in shared prefs and in AccessibilityFlags.enabled. The
 * singleton and these statics outlive each test, so setUp resets them first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdevia.bizOrder.BizOrderApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    /**
     * One singleton is shared by every test in the process.
     */
    final CloudConfig cc = CloudConfig.INSTANCE;
    PrefsStore cloud;
    PrefsStore shared;

    @Before
    public void setUp() {
        // Cleared before each test, because the sync test below expects the pulseTachometerConfig
        // and naviDegradationConfig keys to take their first synced value.
        cc.mNaviBackConfigApplied = false;
        cc.mTachometerApplied = false;
        AccessibilityFlags.enabled = false;
        // the order engine starts only where a test asks for it
        BizOrderApplication.sInitialized = true;
        // Fresh handles on the cloud-config and shared preference files that the assertions read.
        cloud = new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config);
        shared = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
    }

    @Test
    public void syncStoresKeysAndNativeStartsOrderEngineOnce() throws Exception {
        // Only this test lets the order engine start, so its one start can be counted below.
        BizOrderApplication.sInitialized = false;
        // A one-element array lets the lambda count listener calls.
        int[] heard = {0};
        cc.addListener(() -> heard[0]++);
        assertTrue(CloudConfig.isCloudScreenshotEnabled() && CloudConfig.isAppSwitchEnabled());
        cc.onConfigSync("screenSave", "0");
        cc.onConfigSync("hijackSave", "0");
        assertFalse(CloudConfig.isCloudScreenshotEnabled() || CloudConfig.isAppSwitchEnabled());
        // Pairs of a sync key and the name it is stored under after the "ajx_cloud_" prefix.
        String[] keys = {"alcConfig", "alcConfig", "disableHardwareAccelerated", "HardwareAccelerated",
                "modeSetting", "modeSetting", "mywalltebtn_show", "mywallteBtnShow", "rmodeSwitch", "rmodeSwitch",
                "hearingCheck", "hearingCheck", "pulseTachometerConfig", "Tachometer_Config",
                "naviDegradationConfig", "naviBackConfig"};
        for (int i = 0; i < keys.length; i += 2) {
            cc.onConfigSync(keys[i], "{\"v\":" + i + "}");
            cc.onConfigSync(keys[i], "{\"v\":99}");
            // the last two keys keep their first value for the process
            assertEquals(keys[i], "{\"v\":" + (i < 12 ? 99 : i) + "}", cloud.getString("ajx_cloud_" + keys[i + 1], ""));
        }
        // None of these keys notifies the listeners.
        assertEquals(0, heard[0]);

        // The order kept in shared prefs before the native config arrives, which the engine's
        // start-up must report.
        shared.putString("basalt_order_data", "{\"orderId\":\"A1\"}");
        String json = "{\"COMMON\":{\"memoryReportedTime\":5,\"homeReportedTime\":7},\"OrderManagerInit\":{\"a\":1}}";
        cc.onConfigSync("native", json);
        // The same config is synced twice: the listener hears both syncs, but the engine starts
        // only once, as the report count below confirms.
        cc.onConfigSync("native", json);
        assertEquals(2, heard[0]);
        assertEquals(5, CloudConfig.getMemoryReportedTime());
        assertEquals(7, CloudConfig.getHomeReportedTime());
        assertEquals("{\"a\":1}", CloudConfig.getOrderManagerInit());
        // defaults of the keys this config lacks
        assertEquals(1, CloudConfig.getMemoryReportSwitch());
        assertEquals(204800, CloudConfig.getCheckPageDataSize());
        // BizOrderApplication's listener starts the order engine once, on a worker; it reports the kept order
        for (int i = 0; i < 50 && PageMonitorTest.reports("orderInit").isEmpty(); i++) Thread.sleep(100);
        Thread.sleep(300);
        List<JSONObject> inits = PageMonitorTest.reports("orderInit");
        assertEquals(1, inits.size());
        assertEquals("{\"orderId\":\"A1\"}", inits.get(0).getString("orderInfo"));
    }

    @Test
    public void gettersWithoutConfigAndIgnoredValues() {
        // Without a synced native config, both reporting times default to 60.
        assertEquals(60, CloudConfig.getMemoryReportedTime());
        assertEquals(60, CloudConfig.getHomeReportedTime());
        // A path missing from PosUploadConfig gives -1.
        assertEquals(-1, CloudConfig.getPosUploadLevel("http://h/a"));
        assertEquals(0, CloudConfig.getEncryptConfig().valid);
        cc.onConfigSync("native", "{\"PosUploadConfig\":{\"/a\":1,\"/b\":0},\"encrypt\":{\"valid\":1,\"level\":2}}");
        // empty and "{}" values never replace a stored one
        cc.onConfigSync("native", "{}");
        cc.onConfigSync("native", "");
        assertEquals(1, CloudConfig.getPosUploadLevel("http://h/a?x=1"));
        assertEquals(0, CloudConfig.getPosUploadLevel("http://h/b"));
        assertEquals(-1, CloudConfig.getPosUploadLevel("http://h/c"));
        assertEquals(2, CloudConfig.getEncryptConfig().level);
        // an encryption error code in 1001..1201 switches the stored encryption off
        cc.onConfigSync("_error_", "{\"encrypt_error\":1000}");
        // An error code of 1000 is outside the range, so encryption stays valid.
        assertEquals(1, CloudConfig.getEncryptConfig().valid);
        cc.onConfigSync("_error_", "{\"encrypt_error\":1201}");
        assertEquals(0, CloudConfig.getEncryptConfig().valid);
        assertEquals(0, CloudConfig.getEncryptConfig().level);
        // The error only changes the encryption config, so the position upload levels stay as they
        // were.
        assertEquals(1, CloudConfig.getPosUploadLevel("http://h/a"));
    }

    /** Accessibility as stored and as held in memory (the two must agree). */
    boolean accessibility() {
        assertEquals(shared.getBoolean("ajx_accessibility", false), AccessibilityFlags.enabled);
        return AccessibilityFlags.enabled;
    }

    @Test
    public void accessibilityFollowsCloudAndWhiteList() {
        cc.onConfigSync("accessibility", "0");
        assertFalse(accessibility());
        cc.onConfigSync("accessibility", "1");
        assertTrue(accessibility());
        // once on in this process, the cloud cannot switch it off
        cc.onConfigSync("accessibility", "0");
        assertTrue(accessibility());
        // A white list that lacks this device's id turns accessibility off, even after the cloud
        // turned it on.
        cc.onConfigSync("whiteDiuList", "{\"accessibility\":[\"other\"]}");
        assertFalse(accessibility());
        // Once DeviceInfo.getTid() is in the list, accessibility is on again.
        cc.onConfigSync("whiteDiuList", "{\"accessibility\":[\"other\",\"" + DeviceInfo.getTid() + "\"]}");
        assertTrue(accessibility());
        // a white-listed device stays on after a restart whatever the cloud says
        AccessibilityFlags.enabled = false;
        cc.onConfigSync("accessibility", "0");
        assertTrue(accessibility());
        cc.onConfigSync("whiteDiuList", "{\"accessibilityAll\":1}");
        // An "accessibilityAll" value of 1 is kept as a separate white-list flag in shared prefs.
        assertTrue(shared.getBoolean("ajx_accessibility_whiteList", false));
    }
}
