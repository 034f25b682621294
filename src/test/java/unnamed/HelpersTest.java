/*
 * Robolectric tests of several small helpers. They cover GNSS status forwarding through the
 * GpsStatusDispatcher singleton while a GpsStatusMonitor is registered, ScreenDensityStore's
 * detected and persisted screen type tied to a device fingerprint, and TaxiFloatingWindowStore's
 * default and saved position. They also cover DatabaseUpgradeHelper creating the H5 storage table,
 * and what the service and class-hierarchy registries hold. Static state such as cachedMode and
 * the dispatcher's listeners is reset or undone inside each test.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gpsMonitorForwardsSatelliteStatusWhileRegistered() {
        List<Integer> heard = new ArrayList<>();
        // Records the svid of the first satellite in each GNSS update and ignores the legacy
        // GpsStatus callback.
        GpsStatusDispatcher.Listener listener = new GpsStatusDispatcher.Listener() {
            public void onGnssStatusChanged(GnssStatus status) {
                heard.add(status.getSvid(0));
            }

            public void onGpsStatusChanged(GpsStatus status) {
            }
        };
        GpsStatusDispatcher.getInstance().addListener(listener);
        GpsStatusMonitor monitor = new GpsStatusMonitor(app, null);
        monitor.register();
        // One GPS satellite with svid 12. The arguments are constellation, svid, C/N0, elevation,
        // azimuth, then the ephemeris, almanac, used-in-fix and carrier-frequency flags and
        // values.
        GnssStatus status = new GnssStatus.Builder().addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 35f, 40f, 120f,
                true, true, true, false, 0f, false, 0f).build();
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        location.simulateGnssStatus(status);
        // Robolectric delivers the status on the main looper, so it must be idled before anything
        // is heard.
        shadowOf(getMainLooper()).idle();
        monitor.unregister();
        // This second status comes after unregister and must not reach the listener, which leaves
        // heard as [12].
        location.simulateGnssStatus(status);
        shadowOf(getMainLooper()).idle();
        // The dispatcher is a singleton, so the listener is removed to keep it out of later tests.
        GpsStatusDispatcher.getInstance().removeListener(listener);
        assertEquals(Arrays.asList(12), heard);
    }

    @Test
    public void screenTypeIsDetectedOnceAndKeptForThisDevice() {
        SharedPreferences prefs = ScreenDensityStore.getPreferences(app);
        // The cache is cleared before each step so that getMode detects or reads the type again.
        ScreenDensityStore.cachedMode = null;
        // No window to read it from: NORMAL, not stored.
        assertEquals(ScreenType.NORMAL, ScreenDensityStore.getMode(app));
        assertFalse(prefs.contains("sharped_screen_dpt"));

        ScreenDensityStore.cachedMode = null;
        // A plain activity gives a window to detect from: the result is NORMAL, stored as 0.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ScreenType.NORMAL, ScreenDensityStore.getMode(activity));
        assertEquals(0, prefs.getInt("sharped_screen_dpt", -1));

        // With the application context there is no window, so NOTCH here can only come from the
        // stored value.
        prefs.edit().putInt("sharped_screen_dpt", ScreenType.NOTCH.getValue()).apply();
        ScreenDensityStore.cachedMode = null;
        assertEquals(ScreenType.NOTCH, ScreenDensityStore.getMode(app));
        // A type stored for another device is dropped.
        prefs.edit().putString("sharped_screen_fp", "other:phone_2").apply();
        ScreenDensityStore.cachedMode = null;
        assertEquals(ScreenType.NORMAL, ScreenDensityStore.getMode(activity));
        // The stored fingerprint is replaced with this device's own.
        assertEquals(ScreenDensityStore.screenFingerprint, prefs.getString("sharped_screen_fp", null));
    }

    @Test
    public void floatingWindowPositionIsKept() {
        // With nothing saved, the position is (15, 600).
        assertEquals(15, TaxiFloatingWindowStore.getX());
        assertEquals(600, TaxiFloatingWindowStore.getY());
        TaxiFloatingWindowStore.setPosition(40, 900);
        assertEquals(40, TaxiFloatingWindowStore.getX());
        assertEquals(900, TaxiFloatingWindowStore.getY());
    }

    @Test
    public void upgradeFromVersionOneCreatesTheH5StorageTable() {
        // Passing null opens an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper();
        helper.onUpgrade(db, 2, 3);
        String count = "SELECT count(*) FROM sqlite_master WHERE name = ?";
        // Going from version 2 to 3 does not create the table.
        assertEquals(0, DatabaseUtils.longForQuery(db, count, new String[]{"H5_WEB_STORAGE"}));
        helper.onUpgrade(db, 1, 2);
        // Going from 0 to 3 passes the same step again; exactly one table remains and nothing
        // throws.
        helper.onUpgrade(db, 0, 3);
        assertEquals(1, DatabaseUtils.longForQuery(db, count, new String[]{"H5_WEB_STORAGE"}));
        db.close();
    }

    @Test
    public void registriesRegisterAndListAsTheCodeSays() {
        // Registers the entry that entryOf then reads.
        AlcServiceRegistry.register();
        ServiceRegistry.Entry entry = ServiceRegistry.entryOf(AlcService.class);
        assertEquals("com.valdevia.alc.AlcServiceImpl", entry.implClassName);
        assertEquals(AlcServiceFactory.class, entry.factory);
        assertTrue(entry.singleton);
        // The class it names is not in the app.
        assertNull(ServiceLocator.get(AlcService.class));

        ClassHierarchyRegistry registry = new ClassHierarchyRegistry();
        // The subtypes come back as a list in this order.
        assertEquals(Arrays.asList(ClassNameProvider.class, ForegroundTaskInit.class), registry.getSubtypes(StartupTask.class));
        // A type with no registered subtypes gives null, not an empty list.
        assertNull(registry.getSubtypes(String.class));
    }
}
