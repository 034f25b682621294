/*
 * Converts dp to pixels by screen density, rounded; e.g. 10 dp at density 2.75 is 27.5, giving 28.
 */
package unnamed;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
