package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public class ScreenTypeDetector {

    /**
     * Reads the display cutout of the activity's window (API 28+; older versions have none).
     * Throws IllegalStateException when the context has no window attached yet to read it from.
     */
    public static ScreenType detect(Context context) {
        // DisplayCutout exists from API 28 (P), so older versions report NORMAL without touching
        // the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return ScreenType.NORMAL;
        }
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            throw new IllegalStateException("screen type needs an activity window");
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        // Root insets are null until the view is attached to a window. That case throws rather
        // than guessing NORMAL.
        if (insets == null) {
            throw new IllegalStateException("window not attached yet");
        }
        return insets.getDisplayCutout() != null ? ScreenType.NOTCH : ScreenType.NORMAL;
    }
}
