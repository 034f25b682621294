// Stand-in for the AJX JS engine host's schedulers: the main-thread one, over a main-looper Handler.
package com.autonavi.minimap.ajx3.scheduler;

import android.os.Handler;
import android.os.Looper;

public class Schedulers {

    private static MainThreadScheduler mainThread;

    public static synchronized MainThreadScheduler mainThread() {
        if (mainThread == null) {
            mainThread = new MainThreadScheduler(new Handler(Looper.getMainLooper()));
        }
        return mainThread;
    }

    public static class MainThreadScheduler {
        private final Handler handler;

        MainThreadScheduler(Handler handler) {
            this.handler = handler;
        }

        public void postDelay(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
