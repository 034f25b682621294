package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Class-keyed service lookup over what {@link ServiceRegistry} registered. Singletons are made on
 * the first lookup and kept; others are made on every lookup. Unknown or unloadable: null.
 */
public class ServiceLocator {

    private static final String TAG = "ServiceLocator";

    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> api) {
        // Only singletons are ever stored here, so a hit is always a shared instance.
        Object instance = sInstances.get(api);
        if (instance != null) {
            return (T) instance;
        }
        ServiceRegistry.Entry entry = ServiceRegistry.entryOf(api);
        if (entry == null) {
            Log.w(TAG, "no service registered for " + api.getName());
            return null;
        }
        try {
            instance = ServiceRegistry.create(entry);
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + entry.implClassName + " for " + api.getName(), e);
            return null;
        }
        // This check runs before anything is stored, so a wrong class is never kept; the unchecked
        // casts rely on it.
        if (!api.isInstance(instance)) {
            Log.e(TAG, entry.implClassName + " does not implement " + api.getName());
            return null;
        }
        // Creation happens inside the lock, so a singleton is made once even when lookups run at
        // the same time.
        if (entry.singleton) {
            sInstances.put(api, instance);
        }
        return (T) instance;
    }

    /** Drops a kept instance, so a new registration takes effect. */
    static synchronized void forget(Class<?> api) {
        sInstances.remove(api);
    }
}
