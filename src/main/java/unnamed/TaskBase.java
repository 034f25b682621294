/*
 * Shared base of playback tasks: generateId hands out process-wide unique ids, and subclasses hand
 * out items through next(). onStart records the time since boot and notifies the callback, and
 * onFinish passes that stamp on, so onFinish must follow onStart.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 播放任务：AudioService 依次取 next() 的条目播放，type 1 为文件，type 0 为文本
 */
public abstract class TaskBase {
    /**
     * Static and atomic, so tasks made on any thread get distinct ids, starting at 1.
     */
    private static final AtomicLong ID_GENERATOR = new AtomicLong();

    protected long id;
    /** 所属 owner */
    protected short ownerId;
    protected double volume;
    protected TaskCallback callback;
    protected long startTicks;

    protected static long generateId() {
        return ID_GENERATOR.incrementAndGet();
    }

    public void setType(int type) {
    }

    /**
     * 0..1；不大于 0 时使用播放器默认音量
     */
    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public long getTaskId() {
        return id;
    }

    /**
     * 下一个要播放的条目，没有时返回 null
     */
    public abstract CommandQueue.CommandItem next();

    public void onStart() {
        startTicks = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onStart();
        }
    }

    void onFinish() {
        if (callback != null) {
            // The cast keeps only the low 32 bits of the millisecond stamp.
            callback.onFinish((int) startTicks);
        }
    }

    void onError(AudioError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
