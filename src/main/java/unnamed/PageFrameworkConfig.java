/*
 * Keeps the app's page framework callbacks in static fields, which are installed by the setters
 * and reached through package-private helpers, so the page manager never checks for null itself.
 * While its callback is unset, each helper does nothing or returns false or null, so pages work
 * with or without configuration.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The app's callbacks into the page framework, set once by NewMapActivity.initFragments; the page
 * manager calls them through the static helpers below.
 */
public class PageFrameworkConfig {

    /** Marker for the app's general hooks object. */
    public interface Hooks {
    }

    public interface PageObserver {
        void onPageEvent(PermissionHost page);
    }

    public interface FeatureFlags {
        boolean isPageAnimationEnabled();
    }

    public interface ErrorReporter {
        void onLifecycleError(String message, JSONObject data);
    }

    public interface LogPrinter {
        void onLog(String level, String message, String extra);
    }

    public interface PageClassLookup {
        Class resolvePageClass(String pageName);
    }

    private static PageObserver sPageObserver;
    private static FeatureFlags sFeatureFlags;
    private static ErrorReporter sErrorReporter;
    private static LogPrinter sLogPrinter;
    private static PageClassLookup sPageClassLookup;

    public static void setHooks(Hooks hooks) {
    }

    public static void setPageEventListener(PageObserver observer) {
        sPageObserver = observer;
    }

    public static void setFeatureFlags(FeatureFlags flags) {
        sFeatureFlags = flags;
    }

    public static void setErrorReporter(ErrorReporter reporter) {
        sErrorReporter = reporter;
    }

    public static void setLogPrinter(LogPrinter printer) {
        sLogPrinter = printer;
    }

    public static void setPageClassLookup(PageClassLookup lookup) {
        sPageClassLookup = lookup;
    }

    /**
     * A null page is skipped as well as a missing observer, because PageRecord.getPage returns
     * null for fragments that are not PermissionHost.
     */
    static void notifyPageEvent(PermissionHost page) {
        if (sPageObserver != null && page != null) {
            sPageObserver.onPageEvent(page);
        }
    }

    /** Page transition animations; off unless the app's flag says otherwise. */
    static boolean isPageAnimationEnabled() {
        return sFeatureFlags != null && sFeatureFlags.isPageAnimationEnabled();
    }

    /**
     * Without a reporter the error is dropped; PageManager.reportError fills data with action,
     * page and error keys.
     */
    static void reportLifecycleError(String message, JSONObject data) {
        if (sErrorReporter != null) {
            sErrorReporter.onLifecycleError(message, data);
        }
    }

    /**
     * Level and extra are passed through unchanged; PageManager uses "i" for page changes and "d"
     * for lifecycle dispatch.
     */
    static void log(String level, String message, String extra) {
        if (sLogPrinter != null) {
            sLogPrinter.onLog(level, message, extra);
        }
    }

    /**
     * Returns null when no lookup is set, so callers must treat null as "no page class".
     */
    static Class resolvePageClass(String pageName) {
        return sPageClassLookup == null ? null : sPageClassLookup.resolvePageClass(pageName);
    }
}
