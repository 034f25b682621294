/*
 * Process-wide fan-out of satellite status: components register a Listener on the single instance,
 * and each dispatch call hands the same status object to every listener then in the set, on the
 * caller's thread.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.GpsStatus;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands satellite status updates to every registered listener.
 */
public class GpsStatusDispatcher {

    public interface Listener {
        void onGnssStatusChanged(GnssStatus status);

        void onGpsStatusChanged(GpsStatus status);
    }

    private static final GpsStatusDispatcher INSTANCE = new GpsStatusDispatcher();

    /**
     * A set ignores duplicate adds; being copy-on-write, it lets listeners add or remove
     * themselves during a dispatch, whose loop walks a snapshot.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public static GpsStatusDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatchGnssStatusChanged(GnssStatus status) {
        for (Listener listener : listeners) {
            listener.onGnssStatusChanged(status);
        }
    }

    public void dispatchGpsStatusChanged(GpsStatus status) {
        for (Listener listener : listeners) {
            listener.onGpsStatusChanged(status);
        }
    }
}
