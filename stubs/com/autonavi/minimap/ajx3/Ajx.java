// Stand-in for the AJX JS engine host: keeps the running AJX services and the registered native modules.
package com.autonavi.minimap.ajx3;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Ajx {

    private static final Ajx INSTANCE = new Ajx();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    // service name -> url
    private final Map<String, String> services = new ConcurrentHashMap<>();
    // @AjxModule value -> module class
    private final Map<String, Class<? extends AbstractModule>> modules = new ConcurrentHashMap<>();

    public void startService(String name, String url) {
        services.put(name, url);
    }

    public void stopService(String name) {
        services.remove(name);
    }

    public boolean isServiceRunning(String name) {
        return services.containsKey(name);
    }

    @SafeVarargs
    public final void registerModule(Class<? extends AbstractModule>... moduleClasses) {
        for (Class<? extends AbstractModule> moduleClass : moduleClasses) {
            AjxModule annotation = moduleClass.getAnnotation(AjxModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(moduleClass.getName() + " has no @AjxModule");
            }
            modules.put(annotation.value(), moduleClass);
        }
    }

    public Class<? extends AbstractModule> getModuleClass(String jsName) {
        return modules.get(jsName);
    }
}
