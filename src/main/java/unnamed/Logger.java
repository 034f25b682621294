package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * App log: plain messages and categorised events, written to android.util.Log under the tag
 * "Logger".
 */
public class Logger {

    public static final String TAG = "Logger";

    private static final Logger sInstance = new Logger();

    public static Logger getInstance() {
        return sInstance;
    }

    /** A message with an optional extra object (null for none). */
    public void log(String message, Object extra) {
        // A null extra adds nothing; any other is appended through its toString.
        Log.i(TAG, extra == null ? message : message + " " + extra);
    }

    /** A framework log line; level is "v", "d", "i", "w" or "e" (first letter counts), otherwise info. */
    public static void write(String level, String message, String extra) {
        // Log.println takes no Throwable, so extra is appended as text.
        Log.println(priorityOf(level), TAG, extra == null ? message : message + " " + extra);
    }

    /** A tracking event of a category and sub-type with its parameters. */
    public static void track(String category, String type, Map<String, String> params) {
        Log.i(TAG, "track " + category + "/" + type + " " + params);
    }

    public static void log(String category, String type, String content) {
        Log.i(TAG, category + "/" + type + " " + content);
    }

    public static void log(String category, String type, Map<String, String> params) {
        Log.i(TAG, category + "/" + type + " " + params);
    }

    public static void logEvent(String category, String type, Map<String, String> params) {
        Log.i(TAG, "event " + category + "/" + type + " " + params);
    }

    private static int priorityOf(String level) {
        // A null or empty level logs at INFO.
        if (level == null || level.isEmpty()) {
            return Log.INFO;
        }
        // Case does not matter: "Warn", "w" and "W" all give WARN.
        switch (Character.toLowerCase(level.charAt(0))) {
            case 'v':
                return Log.VERBOSE;
            case 'd':
                return Log.DEBUG;
            case 'w':
                return Log.WARN;
            case 'e':
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }
}
