package unnamed;

public class RecordException extends ImMessage {

    public RecordException(int code, String msg) {
        super(code, msg);
    }
}
