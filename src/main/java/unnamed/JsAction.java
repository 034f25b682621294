package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web-page action. JavaScriptMethods makes a fresh instance per request (public no-argument
 * constructor), hands itself over and calls execute; the action answers through getJsMethods().
 */
public abstract class JsAction {

    /**
     * Null until setJsMethods is called, which happens before execute.
     */
    private JavaScriptMethods mJsMethods;

    public void setJsMethods(JavaScriptMethods jsMethods) {
        mJsMethods = jsMethods;
    }

    public JavaScriptMethods getJsMethods() {
        return mJsMethods;
    }

    /**
     * json is the request; the answer goes out through getJsMethods() to actionParams.callback.
     */
    public abstract void execute(JSONObject json, JsActionParams actionParams) throws JSONException;
}
