package unnamed;

public class RecordException extends Exception {
    private final int code;

    public RecordException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RecordException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
