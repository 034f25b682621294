package unnamed;

/**
 * IM result envelope: a code and a message. Thrown as the error of IM calls and dispatched to
 * connection listeners.
 */
public class ImMessage extends Exception {

    public final int code;

    public ImMessage(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Shows the code as well as the message, e.g. ImMessage{code=404, msg=not found}.
        return "ImMessage{code=" + code + ", msg=" + getMessage() + "}";
    }
}
