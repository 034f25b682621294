package unnamed;

/**
 * Result handed to ResultCallback2 together with its status code.
 */
public class CallbackResult {
}
