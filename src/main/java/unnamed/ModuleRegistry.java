package unnamed;

import java.util.HashMap;

/**
 * Class-keyed registry of framework modules; a module is made with its no-argument constructor on
 * first use and kept.
 */
public class ModuleRegistry {

    private static final HashMap<Class<?>, Object> sModules = new HashMap<>();

    /**
     * synchronized, so two threads asking for one class never build two instances.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> moduleClass) {
        Object module = sModules.get(moduleClass);
        if (module == null) {
            try {
                // Needs an accessible no-argument constructor; on any failure null is returned and
                // nothing is cached, so the next call tries again.
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            sModules.put(moduleClass, module);
        }
        return (T) module;
    }
}
