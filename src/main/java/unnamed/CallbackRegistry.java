package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * JS callbacks the main activity keeps and fires later.
 */
public interface CallbackRegistry {
    /**
     * Hands the activity the JS function it keeps for screenshots.
     */
    void setScreenshotCallback(JsFunctionCallback callback);

    void setPageCallback(JsFunctionCallback callback);
}
