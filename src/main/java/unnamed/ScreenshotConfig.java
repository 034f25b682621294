/*
 * Decides from one media store row whether a new image is a screenshot. from() copies the
 * activity's display size, and matches() then applies the age, size and path-keyword tests in that
 * order.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * What counts as a screenshot: an image added in the last maxAgeMs whose path has one of the
 * keywords and which is not larger than the activity's screen.
 */
public class ScreenshotConfig {

    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture",
            "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};

    public long maxAgeMs = 10000;
    public int screenWidth;
    public int screenHeight;

    public static ScreenshotConfig from(Activity activity) {
        ScreenshotConfig config = new ScreenshotConfig();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        config.screenWidth = metrics.widthPixels;
        config.screenHeight = metrics.heightPixels;
        return config;
    }

    public boolean matches(String path, long dateAddedMs, int width, int height) {
        // A null path or an image older than maxAgeMs (10000 ms by default) is rejected; for
        // example, one added 12000 ms ago fails.
        if (path == null || System.currentTimeMillis() - dateAddedMs > maxAgeMs) {
            return false;
        }
        // Size is checked only when both image and screen sizes are known, so a zero width or
        // height skips the test.
        if (width > 0 && height > 0 && screenWidth > 0 && screenHeight > 0) {
            // Either orientation fits: a 1080x2340 image passes on a 2340x1080 screen.
            boolean fits = (width <= screenWidth && height <= screenHeight) || (height <= screenWidth && width <= screenHeight);
            if (!fits) {
                return false;
            }
        }
        // Lowercasing lets the ASCII keywords match in any case.
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
