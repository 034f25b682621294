package unnamed;

import android.content.Context;

public class StatusBarUtil {

    /** The system status bar height, 24dp when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension. The 24dp fallback applies
        // then.
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return DimenUtil.dp2px(context, 24);
    }
}
