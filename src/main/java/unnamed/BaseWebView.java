package unnamed;

/**
 * What JavaScriptMethods needs from the web view it serves.
 */
public interface BaseWebView {

    void callJs(String function, String json);

    boolean canGoBack();

    void goBackOrForward(int step);

    void stopLoading();

    void goBack();

    void setLongClickable(boolean enabled);

    /**
     * Callbacks kept here receive answers that callJs would otherwise send to the page.
     */
    void addCallback(String key, JsActionResultCallback callback);
}
