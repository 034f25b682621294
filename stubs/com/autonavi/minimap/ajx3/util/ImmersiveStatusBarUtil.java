// Stand-in for the AJX JS engine host's status-bar helper: colours the status bar and picks light/dark icons on the Activity's window.
package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveStatusBarUtil {

    private static boolean supported;
    private static boolean styled;
    private static int statusBarColor;
    private static boolean darkIcons;

    public static void updateSupportFlag(boolean support) {
        supported = support;
    }

    /** Dark page: light status-bar icons. */
    public static void setStatusBarDarkMode(Activity activity, int color) {
        apply(activity, color, false);
    }

    /** Light page: dark status-bar icons. */
    public static void setStatusBarLightMode(Activity activity, int color) {
        apply(activity, color, true);
    }

    /** The system may reset the bar while the activity is away: the last style is applied again. */
    public static void onActivityFocused(Activity activity) {
        if (styled) {
            apply(activity, statusBarColor, darkIcons);
        }
    }

    private static void apply(Activity activity, int color, boolean dark) {
        styled = true;
        statusBarColor = color;
        darkIcons = dark;
        if (!supported || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
