package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration side of {@link ServiceLocator}: an API interface mapped to the name of its
 * implementation class, an optional factory class and whether one instance is shared.
 */
public class ServiceRegistry {

    /** Implemented by a factory class passed to register; it makes the implementation. */
    public interface Factory {
        Object create(Class<?> implClass) throws Exception;
    }

    static final class Entry {
        final String implClassName;
        final Class<?> factory;
        final boolean singleton;

        Entry(String implClassName, Class<?> factory, boolean singleton) {
            this.implClassName = implClassName;
            this.factory = factory;
            this.singleton = singleton;
        }
    }

    private static final Map<Class<?>, Entry> sEntries = new HashMap<>();

    /**
     * The implementation is loaded by name on the first lookup. A factory that is not a
     * {@link Factory}, or none, means the implementation's no-argument constructor.
     */
    public static synchronized void register(Class<?> api, String implClassName, Class<?> factory, boolean singleton) {
        // Replaces any earlier entry for the same api.
        sEntries.put(api, new Entry(implClassName, factory, singleton));
        // Drops a stored singleton, so the next lookup builds from this entry.
        ServiceLocator.forget(api);
    }

    static synchronized Entry entryOf(Class<?> api) {
        return sEntries.get(api);
    }

    static Object create(Entry entry) throws Exception {
        // Loaded even when a factory makes the instance, so an unknown class name fails before the
        // factory is used.
        Class<?> implClass = Class.forName(entry.implClassName);
        if (entry.factory != null && Factory.class.isAssignableFrom(entry.factory)) {
            // A new factory instance is made for each creation, and it needs a no-argument
            // constructor.
            Factory factory = (Factory) entry.factory.getDeclaredConstructor().newInstance();
            return factory.create(implClass);
        }
        // Exceptions propagate to ServiceLocator, which logs them and returns null.
        return implClass.getDeclaredConstructor().newInstance();
    }
}
