package unnamed;

import android.content.res.Configuration;

/**
 * A page that is told of configuration (orientation) changes through PageUtils.
 */
public interface ConfigurablePage {
    /**
     * Receives the new configuration after a change such as rotation.
     */
    void onConfigurationChanged(Configuration newConfig);
}
