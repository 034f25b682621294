/*
 * Thin wrappers over android.util.Log; a null message is logged as the text "null".
 */
package unnamed;

import android.util.Log;

public class ImLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
