package unnamed;

/**
 * 录音任务回调，在录音线程
 */
public interface RecordTaskCallback {
    void onStart();

    void onCancel();

    void onError(AudioError error);

    void onFinish(RecordResult result);
}
