package unnamed;

import androidx.annotation.NonNull;

/**
 * App state changes (created / foreground / background) with the activity class they came from;
 * listeners are registered with AppStateRegistry.
 */
public class AppStateMonitor {

    public interface Listener {
        void onAppCreated(@NonNull Class<?> cls);

        void onAppForeground(@NonNull Class<?> cls);

        void onAppBackground(@NonNull Class<?> cls);
    }
}
