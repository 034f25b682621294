// Stand-in for the app framework's background executor.
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "thread-executor-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
