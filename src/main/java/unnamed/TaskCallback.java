/*
 * Three notifications for a task: start, finish with its start time, and error.
 */
package unnamed;

/**
 * 播放任务回调，在主线程
 */
public interface TaskCallback {
    void onStart();

    void onFinish(int startTicksMs);

    void onError(AudioError error);
}
