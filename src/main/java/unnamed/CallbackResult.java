package unnamed;

/**
 * Result handed to RequestResultCallback together with its status code.
 */
public class CallbackResult {
}
