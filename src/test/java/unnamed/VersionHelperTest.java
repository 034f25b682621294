/*
 * Robolectric tests of two helpers that keep their state in preferences.
 * VersionHelper.updateVersionInfo is checked to store the record built from the app as the current
 * one and to move a differing stored record to the last slot. It is also checked to delete code
 * cache files only once the build id changes. PatchVersionHelper is checked to report either a
 * fixed first version or the temp version, depending on the installing flag, and to commit the
 * temp version only when not installing.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The VERSION_CURVERINFO and VERSION_LASTVERINFO records are written and read through this
     * store.
     */
    private final PrefsStore prefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);

    /**
     * Parses the stored previous record. An unset key gives an empty string, and the outcome then
     * rests on VersionInfo.parse.
     */
    private VersionInfo last() {
        return VersionInfo.parse(prefs.getString("VERSION_LASTVERINFO", ""));
    }

    @Test
    public void updateKeepsThePreviousRecordAndANewBuildClearsTheCodeCache() throws Exception {
        // A file in the code cache dir serves as a marker: it must survive an update with the same
        // build and be gone after a build id change.
        File compiled = new File(app.getCodeCacheDir(), "old.prof");
        assertTrue(compiled.createNewFile());
        VersionInfo old = VersionHelper.buildVersionInfo(app);
        // Changing only versionName makes the stored record differ from the one built from the
        // app, so the update treats it as an earlier version.
        old.versionName = "0.9";
        prefs.putString("VERSION_CURVERINFO", old.toString());
        VersionHelper.updateVersionInfo();
        // After the update, current holds the record built from the running app and last holds the
        // altered old one.
        assertEquals(VersionHelper.buildVersionInfo(app), VersionInfo.parse(prefs.getString("VERSION_CURVERINFO", "")));
        assertEquals(old, last());
        // Same record again: nothing is moved; same build: the code cache stays.
        VersionHelper.updateVersionInfo();
        // The second call found current equal to the built record, so last still holds the old
        // record.
        assertEquals(old, last());
        // Waits 200 ms so that any cache clearing the call started would have had time to run
        // before the file is checked.
        Thread.sleep(200);
        assertTrue(compiled.exists());

        // A different buildId marks a new build, so the code cache should be cleared; the loop
        // below polls for that for up to 250 × 20 ms, about 5 seconds.
        old.buildId = "20230101.1";
        prefs.putString("VERSION_CURVERINFO", old.toString());
        VersionHelper.updateVersionInfo();
        for (int i = 0; i < 250 && compiled.exists(); i++) Thread.sleep(20);
        assertFalse(compiled.exists());
    }

    @Test
    public void patchVersionFollowsTheInstallFlagAndCommit() {
        // Starts from empty settings so no flag or temp version from another test leaks in.
        AppSettings.prefs.getSharedPreferences().edit().clear().commit();
        // Expected whenever the installing flag is set or absent.
        String first = "1.0.0_patch_0";
        AppSettings.prefs.putString("SP_TINKER_TEMP_VERSION", "1.2_patch_3");
        // Installing (also when the flag is unset): the first patch version, nothing committed.
        assertEquals(first, PatchVersionHelper.getPatchVersion());
        // While installing, commitTempVersion must leave the temp version in place.
        PatchVersionHelper.commitTempVersion();
        assertEquals("1.2_patch_3", AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", "null"));

        // With the flag false, the temp version becomes the reported patch version.
        AppSettings.prefs.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        assertEquals("1.2_patch_3", PatchVersionHelper.getPatchVersion());
        PatchVersionHelper.commitTempVersion();
        // After the commit the temp key holds the string null. A different default is used here,
        // so a missing key would fail this check.
        assertEquals("null", AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", ""));
        // The committed version is still reported after the temp key is emptied.
        assertEquals("1.2_patch_3", PatchVersionHelper.getPatchVersion());
        AppSettings.prefs.getSharedPreferences().edit().clear().commit();
        AppSettings.prefs.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        // With all settings cleared and the flag false, nothing is committed or pending, and the
        // first patch version comes back.
        assertEquals(first, PatchVersionHelper.getPatchVersion());
    }
}
