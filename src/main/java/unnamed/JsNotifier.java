/*
 * Wraps a string in a JSON payload and sends it to a stored JavaScript callback. It uses one
 * shared instance that is created lazily. Nothing is sent until setup has supplied both the
 * JavaScriptMethods target and the callback info; any call before then is dropped.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsNotifier {
    public static JsNotifier instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static JsNotifier getInstance() {
        if (instance == null) {
            instance = new JsNotifier();
        }
        return instance;
    }

    public JavaScriptMethods jsMethods;
    public JsActionParams jsCallbackInfo;

    /**
     * The payload carries the stored action under "_action" and the given data under "content". If
     * building the JSON fails, nothing is sent.
     */
    public void notifyJs(String data) {
        if (jsMethods == null || jsCallbackInfo == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("_action", jsCallbackInfo.action);
            payload.put("content", data);
            jsMethods.callJs(jsCallbackInfo.callback, payload.toString());
        } catch (JSONException e) {
            //ignore
        }
    }

    public void setup(JavaScriptMethods jsMethods, JsActionParams jsCallbackInfo) {
        this.jsMethods = jsMethods;
        this.jsCallbackInfo = jsCallbackInfo;
    }
}
