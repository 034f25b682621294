/*
 * Immutable pair of error code and message passed to play and record task callbacks; the two
 * constants are the codes for failed file playback and failed text playback.
 */
package unnamed;

public class AudioError {
    /** 文件播放失败 */
    public static final int ERROR_PLAY_FILE = -101;
    /** 文本播报失败 */
    public static final int ERROR_PLAY_TEXT = -102;

    private final int code;
    private final String message;

    public AudioError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
