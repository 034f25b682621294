package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);

    @Test
    public void newBuildMovesTheRecordAndClearsTheCodeCache() throws Exception {
        VersionInfo old = VersionHelper.buildVersionInfo(app);
        old.buildId = "20230101.1";
        prefs.putString("VERSION_CURVERINFO", old.toString());
        File compiled = new File(app.getCodeCacheDir(), "old.prof");
        assertTrue(compiled.createNewFile());

        VersionHelper.updateVersionInfo();
        assertEquals(VersionHelper.buildVersionInfo(app), VersionInfo.parse(prefs.getString("VERSION_CURVERINFO", "")));
        assertEquals(old, VersionInfo.parse(prefs.getString("VERSION_LASTVERINFO", "")));
        for (int i = 0; i < 250 && compiled.exists(); i++) Thread.sleep(20);
        assertFalse(compiled.exists());

        // Same build again: nothing is moved.
        VersionHelper.updateVersionInfo();
        assertEquals(old, VersionInfo.parse(prefs.getString("VERSION_LASTVERINFO", "")));
    }

    @Test
    public void sameBuildWithOtherRecordKeepsTheCodeCache() throws Exception {
        VersionInfo old = VersionHelper.buildVersionInfo(app);
        old.versionName = "0.9";
        prefs.putString("VERSION_CURVERINFO", old.toString());
        File compiled = new File(app.getCodeCacheDir(), "old.prof");
        assertTrue(compiled.createNewFile());
        VersionHelper.updateVersionInfo();
        assertEquals(old, VersionInfo.parse(prefs.getString("VERSION_LASTVERINFO", "")));
        Thread.sleep(200);
        assertTrue(compiled.exists());
    }

    @Test
    public void patchVersionFollowsTheInstallFlagAndCommit() {
        AppSettings.prefs.getSharedPreferences().edit().clear().commit();
        String first = AppSettings.getVersionName() + "_patch_0";
        AppSettings.prefs.putString("SP_TINKER_TEMP_VERSION", "1.2_patch_3");
        // Installing (also when the flag is unset): the first patch version, nothing committed.
        assertEquals(first, PatchVersionHelper.getPatchVersion());
        PatchVersionHelper.commitTempVersion();
        assertEquals("1.2_patch_3", AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", "null"));

        AppSettings.prefs.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        assertEquals("1.2_patch_3", PatchVersionHelper.getPatchVersion());
        PatchVersionHelper.commitTempVersion();
        assertEquals("null", AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", ""));
        assertEquals("1.2_patch_3", PatchVersionHelper.getPatchVersion());
        AppSettings.prefs.getSharedPreferences().edit().clear().commit();
        AppSettings.prefs.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        assertEquals(first, PatchVersionHelper.getPatchVersion());
    }
}
