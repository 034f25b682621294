package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge target with no page behind it: answers reach only the callbacks native code registered
 * with addCallback (each used once); there is no history to walk.
 */
public class DefaultBaseWebView implements BaseWebView {

    private final Map<String, JsActionResultCallback> mCallbacks = new ConcurrentHashMap<>();

    @Override
    public void callJs(String function, String json) {
        // Answered only by a native callback under the function name; with none, json is dropped.
        deliver(function, json);
    }

    /**
     * Hands json to the native callback registered under function; false when there is none.
     */
    public final boolean deliver(String function, String json) {
        if (function == null) {
            return false;
        }
        // remove, not get: each callback answers once, and a second answer under that name finds
        // nothing.
        JsActionResultCallback callback = mCallbacks.remove(function);
        if (callback == null) {
            return false;
        }
        callback.onResult(json);
        return true;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBackOrForward(int step) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void setLongClickable(boolean enabled) {
    }

    @Override
    public void addCallback(String key, JsActionResultCallback callback) {
        // A null key or callback is ignored; a new callback under an existing key replaces the old
        // one, which then never fires.
        if (key != null && callback != null) {
            mCallbacks.put(key, callback);
        }
    }
}
