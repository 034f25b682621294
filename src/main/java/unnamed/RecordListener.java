package unnamed;

/**
 * AudioRecorder 的录音结果监听，回调在录音线程
 */
public interface RecordListener {
    void onStart();

    void onComplete(RecordResult result);

    void onFail(RecordException exception);
}
