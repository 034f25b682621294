/*
 * Writes an error line with its throwable in the form "[module]method: msg". The bracket part is
 * dropped when module is null or empty, and nothing is written when write is false.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 错误日志：按 模块/类/方法 组织后写入系统日志
 */
public class LogUtils {

    /**
     * @param write 为false时不写
     * @param tag   类名,作为系统日志的tag
     */
    public static void logError(boolean write, String module, String tag, String method, String msg, Throwable t) {
        if (!write) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(module)) {
            sb.append('[').append(module).append(']');
        }
        sb.append(method).append(": ").append(msg);
        Log.e(tag, sb.toString(), t);
    }
}
