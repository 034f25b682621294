package com.valdevia.widget.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Status / navigation bar styling of an activity's window, or of a dialog's window shown over an
 * activity. One bar state per window: options set through {@link #with} accumulate until
 * {@link #destroy} drops the state.
 */
public class ImmersionBar {

    /**
     * Keyed by keyOf and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ImmersionBar> sBars = new HashMap<>();

    /**
     * Weak references, so a stored state does not keep a finished activity or dialog in memory.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Dialog> mDialog;

    private boolean mStatusBarDarkFont = false;
    private boolean mNavigationBarEnable = true;
    private boolean mNavigationBarDarkIcon = false;

    private ImmersionBar(Activity activity, Dialog dialog) {
        mActivity = new WeakReference<>(activity);
        mDialog = new WeakReference<>(dialog);
    }

    /**
     * Calls for the same activity return the same state, so options set earlier still apply.
     */
    public static ImmersionBar with(Activity activity) {
        return barOf(activity, null);
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return barOf(activity, dialog);
    }

    /** Drops the bar state bound to the dialog shown over the activity. */
    public static void destroy(Activity activity, Dialog dialog) {
        synchronized (sBars) {
            sBars.remove(keyOf(activity, dialog));
        }
    }

    /** Dark (black) status bar icons and text, for a light status bar. */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mStatusBarDarkFont = darkFont;
        return this;
    }

    /** Whether the navigation bar is styled too; when false it keeps the system's look. */
    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /** Dark navigation bar icons on a white navigation bar. */
    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        mNavigationBarDarkIcon = darkIcon;
        return this;
    }

    /** Applies the options to the window: transparent status bar drawn over by the content. */
    public void init() {
        Activity activity = mActivity.get();
        Dialog dialog = mDialog.get();
        // A dialog's window is styled instead of the activity's. With neither window reachable,
        // nothing is done.
        Window window = dialog != null ? dialog.getWindow() : (activity != null ? activity.getWindow() : null);
        if (window == null) {
            return;
        }
        // While FLAG_TRANSLUCENT_STATUS is set, the status bar color below is not applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lays the content out under the transparent status bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light status bar flag needs API 23. Below that, dark font has no effect.
        if (mStatusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (mNavigationBarEnable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(mNavigationBarDarkIcon ? Color.WHITE : Color.BLACK);
            // The light navigation bar flag needs API 26. Older devices still get the white bar.
            if (mNavigationBarDarkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        // This replaces every system UI flag set before on the decor view.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private static ImmersionBar barOf(Activity activity, Dialog dialog) {
        String key = keyOf(activity, dialog);
        synchronized (sBars) {
            // States of activities that are gone are dropped here.
            Iterator<ImmersionBar> it = sBars.values().iterator();
            while (it.hasNext()) {
                Activity barActivity = it.next().mActivity.get();
                // Only the activity is checked. A state whose dialog alone is gone stays until
                // destroy is called.
                if (barActivity == null || barActivity.isDestroyed()) {
                    it.remove();
                }
            }
            ImmersionBar bar = sBars.get(key);
            if (bar == null) {
                bar = new ImmersionBar(activity, dialog);
                sBars.put(key, bar);
            }
            return bar;
        }
    }

    private static String keyOf(Activity activity, Dialog dialog) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        // The form is activity class name, "@", activity identity hash, then "/" and the dialog's
        // hash when a dialog is given.
        return dialog == null ? key : key + "/" + System.identityHashCode(dialog);
    }
}
