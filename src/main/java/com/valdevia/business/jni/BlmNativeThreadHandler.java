/*
 * An IThread that runs nativePost(ptr) on a background thread after the given delay in
 * milliseconds.
 */
package com.valdevia.business.jni;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BlmNativeThreadHandler extends IThread {

    /**
     * This is a static single-thread scheduler shared by every instance, so the posted native
     * tasks run one at a time, in due order.
     */
    private static final ScheduledExecutorService SINGLE_THREAD = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void post(final long ptr, final long delay) {
        SINGLE_THREAD.schedule(new Runnable() {
            @Override
            public void run() {
                nativePost(ptr);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
