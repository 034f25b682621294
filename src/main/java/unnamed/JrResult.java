package unnamed;

/**
 * Outcome of a face scan; a new one is a failure with no code.
 */
public class JrResult {

    private boolean success;
    /**
     * Null until setCode is called.
     */
    private String code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
