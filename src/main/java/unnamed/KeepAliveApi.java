package unnamed;

import android.app.Activity;

/**
 * Keeps the app alive with a foreground notification while an activity holds it.
 */
public interface KeepAliveApi {

    void startKeepAlive(KeepAliveConfig config, Activity activity);

    void stopKeepAlive(Activity activity);
}
