// Stand-in for the app framework's main-thread executor.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public class UiExecutor {

    private static Handler handler;

    public static void post(Runnable runnable) {
        synchronized (UiExecutor.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }
}
