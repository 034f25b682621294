/*
 * Wraps the ScheduledFuture of a ThreadPool job so callers can only cancel it.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * ThreadPool 定时任务的句柄
 */
public class ScheduledTask {
    private final ScheduledFuture<?> future;

    public ScheduledTask(ScheduledFuture<?> future) {
        this.future = future;
    }

    /**
     * 取消后续执行，正在执行的一次不打断
     */
    public void cancel() {
        future.cancel(false);
    }
}
