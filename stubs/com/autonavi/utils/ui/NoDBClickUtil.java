// Stand-in for the app framework's double-click guard: a second click on the view within a short interval is ignored.
package com.autonavi.utils.ui;

import android.os.SystemClock;
import android.view.View;

public class NoDBClickUtil {

    private static final long MIN_INTERVAL_MS = 500;

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -MIN_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < MIN_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
