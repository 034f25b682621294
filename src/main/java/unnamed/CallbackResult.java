package unnamed;

/**
 * Result handed to ResultCallback2 together with its status code.
 */
public class CallbackResult {

    public String code;
    public String message;

    public CallbackResult(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
