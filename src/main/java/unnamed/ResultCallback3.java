package unnamed;

/**
 * Receives the answer of an action started by native code (JavaScriptMethods.callJsActionByOuter).
 */
public interface ResultCallback3 {

    void onResult(String result);
}
