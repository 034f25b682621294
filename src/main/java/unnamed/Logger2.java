package unnamed;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "Logger2";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
