package unnamed;

/**
 * Outcome of a face verification: a status code with its description, and the service's result
 * code ("1" = passed) with its message.
 */
public class FaceResult {

    /**
     * Fields are final and public; the getters return the same values.
     */
    public final int statusCode;
    public final String description;
    /**
     * Two codes: statusCode with its description for the call, code with its message for the
     * service's verdict.
     */
    public final String code;
    public final String message;

    public FaceResult(int statusCode, String description, String code, String message) {
        this.statusCode = statusCode;
        this.description = description;
        this.code = code;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
