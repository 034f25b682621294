package unnamed;

/**
 * Where an action's answer goes: the JS function name and the action name echoed back as "_action".
 */
public class JsActionParams {
    public String callback;
    public String action;
}
