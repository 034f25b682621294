/*
 * Logging entry points for debug, info, verbose and warning; each accepts a tag and content and
 * does nothing.
 */
package unnamed;

public class LogHelper {

    public static void logDebug(String tag, String content) {

    }

    public static void logInfo(String tag, String content) {

    }

    public static void logVerbose(String tag, String content) {

    }

    public static void logWarning(String tag, String content) {

    }
}
