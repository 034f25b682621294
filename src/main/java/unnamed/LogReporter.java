/*
 * Writes events as info lines under the tag "LogReporter". report joins category and subcategory
 * with a slash and appends the params map; log appends the extra only when it is non-null.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * 日志上报：分类 + 子类 + 参数
 */
public class LogReporter {
    private static final String TAG = "LogReporter";
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public static void report(String category, String subCategory, Map<String, String> params) {
        Log.i(TAG, category + "/" + subCategory + " " + params);
    }

    public void log(String msg, Object extra) {
        Log.d(TAG, extra != null ? msg + " " + extra : msg);
    }
}
