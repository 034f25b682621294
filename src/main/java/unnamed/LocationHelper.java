/*
 * Singleton that asks the GPS and network providers for updates every 2 s with no distance
 * threshold, delivered on the main looper. Each fix is stored as the newest and fanned out to the
 * registered MyLocationOverlay listeners, and a newly added listener gets the stored fix at once.
 * The locating flag guards against registering twice, and onHostResume restarts updates once
 * permissions are held. Before any fix arrives, getLastLocation falls back to the newest
 * last-known fix across all providers.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;

/**
 * The device location from Android's LocationManager (GPS and network providers, once location
 * permission is granted). Fixes go to the listening location overlays; the newest is kept.
 */
public class LocationHelper {

    /**
     * Minimum interval between updates handed to requestLocationUpdates, in milliseconds.
     */
    private static final long MIN_TIME_MS = 2000;

    private static LocationHelper sInstance;

    /**
     * Guarded by its own monitor; onLocation iterates a copy, so overlays may add or remove
     * themselves during a callback.
     */
    private final ArrayList<MyLocationOverlay> listeners = new ArrayList<>();
    private Location lastLocation;
    private boolean locating;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized LocationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    private LocationManager getLocationManager() {
        return (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        // Returns early while updates run, so the listener is not registered a second time.
        if (locating) {
            return;
        }
        LocationManager manager = getLocationManager();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers present on the device are requested. locating turns true once one
                // is registered and stays false when neither exists.
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, MIN_TIME_MS, 0, locationListener, Looper.getMainLooper());
                    locating = true;
                }
            }
        } catch (SecurityException e) {
            // no location permission yet: StartupTasks starts location again once it is granted
            locating = false;
        }
    }

    public void stopLocation() {
        if (!locating) {
            return;
        }
        getLocationManager().removeUpdates(locationListener);
        locating = false;
    }

    public boolean isLocating() {
        return locating;
    }

    /** The host activity is back in front: location runs again if it had been stopped. */
    public void onHostResume() {
        // Restarts only when PermissionHelper.hasPermissions is true; without permission,
        // startLocation would just catch a SecurityException.
        if (!locating && PermissionHelper.hasPermissions(AMapAppGlobal.getApplication())) {
            startLocation();
        }
    }

    public void release() {
        stopLocation();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void addListener(MyLocationOverlay overlay) {
        synchronized (listeners) {
            // An overlay already in the list is not added again, so it gets each fix once.
            if (!listeners.contains(overlay)) {
                listeners.add(overlay);
            }
        }
        // Replays the newest fix at once, so a new overlay can draw before the next update
        // arrives.
        if (lastLocation != null) {
            overlay.onLocationChanged(lastLocation);
        }
    }

    public void removeListener(MyLocationOverlay overlay) {
        synchronized (listeners) {
            listeners.remove(overlay);
        }
    }

    /**
     * The newest fix, else the providers' last known fix when none came in yet (null when there is
     * none).
     */
    public Location getLastLocation(boolean useLastKnown) {
        if (lastLocation != null) {
            return lastLocation;
        }
        Location best = null;
        LocationManager manager = getLocationManager();
        try {
            // Keeps the most recent fix by getTime(): of fixes at times 1 000 and 1 200, the 1 200
            // one wins. Providers with no fix are skipped.
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** The newest fix (last known included), of any age. */
    public LocationInfo getLocationInfo(int maxAgeMs) {
        return new LocationInfo(getLastLocation(true));
    }

    void onLocation(Location location) {
        // Stored before notifying, so getLastLocation and later addListener calls already see this
        // fix.
        lastLocation = location;
        ArrayList<MyLocationOverlay> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (MyLocationOverlay overlay : copy) {
            overlay.onLocationChanged(location);
        }
    }
}
