/*
 * Keeps a duplicate-free list of app-state listeners and passes each created, foreground or
 * background event on to them. Each notify iterates a copy taken under the lock. Listeners may
 * therefore register or unregister during a callback without a concurrent-modification error, and
 * they are called outside the lock.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Listeners of the app state, told by ActivityLifecycleDispatcher.
 */
public class AppStateRegistry {

    private static final ArrayList<AppStateMonitor.Listener> sListeners = new ArrayList<>();

    public static synchronized void register(AppStateMonitor.Listener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregister(AppStateMonitor.Listener listener) {
        sListeners.remove(listener);
    }

    private static synchronized ArrayList<AppStateMonitor.Listener> listeners() {
        return new ArrayList<>(sListeners);
    }

    static void notifyCreated(Class<?> cls) {
        for (AppStateMonitor.Listener listener : listeners()) {
            listener.onAppCreated(cls);
        }
    }

    static void notifyForeground(Class<?> cls) {
        for (AppStateMonitor.Listener listener : listeners()) {
            listener.onAppForeground(cls);
        }
    }

    static void notifyBackground(Class<?> cls) {
        for (AppStateMonitor.Listener listener : listeners()) {
            listener.onAppBackground(cls);
        }
    }
}
