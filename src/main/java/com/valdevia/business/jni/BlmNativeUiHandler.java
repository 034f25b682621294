/*
 * An IThread that runs nativePost(ptr) on the Android main thread after the given delay in
 * milliseconds.
 */
package com.valdevia.business.jni;

import android.os.Handler;
import android.os.Looper;

public class BlmNativeUiHandler extends IThread {

    /**
     * The Handler is bound to the main looper whichever thread loads the class.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void post(final long ptr, final long delay) {
        UI_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativePost(ptr);
            }
        }, delay);
    }
}
