package unnamed;

/**
 * Receives the answer of an action started by native code (JavaScriptMethods.callJsActionByOuter).
 */
public interface JsActionResultCallback {

    void onResult(String result);
}
