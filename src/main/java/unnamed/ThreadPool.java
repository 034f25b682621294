/*
 * Lazily created process-wide scheduled executor. getInstance builds it on first use with
 * double-checked locking, and execute and scheduleAtFixedRate hand work straight to it.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用公共线程池：后台任务与定时任务
 */
public class ThreadPool {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built pool.
     */
    private static volatile ThreadPool sInstance;

    private final ScheduledThreadPoolExecutor executor;

    private ThreadPool() {
        // At least four core threads: 4 on a dual-core device, 8 on an eight-core one.
        int size = Math.max(4, Runtime.getRuntime().availableProcessors());
        executor = new ScheduledThreadPoolExecutor(size, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive for pending work.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPool();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 按固定频率执行，返回的任务可取消
     */
    public ScheduledTask scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return new ScheduledTask(executor.scheduleAtFixedRate(runnable, initialDelay, period, unit));
    }
}
