package unnamed;

/**
 * Callbacks of ImageLoader.loadAudio, called on the main thread.
 */
public interface AudioLoadCallback {

    /**
     * current grows with each chunk received; total is the expected size.
     */
    void onProgress(long current, long total);

    void onSuccess(String localPath);

    void onFailure(ImMessage error);
}
