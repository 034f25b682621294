package unnamed;

/**
 * 录音任务：16 kHz 单声道 PCM 写入 recordFilePath，最长 maxDuration 毫秒
 */
public class RecordTask {
    /** 默认最长 60 秒 */
    public static final long DEFAULT_MAX_DURATION = 60 * 1000;

    protected final long id;
    protected int encodeType;
    protected int fileType;
    protected String recordFilePath;
    protected long maxDuration = DEFAULT_MAX_DURATION;
    protected RecordTaskCallback callback;

    AudioRecorder recorder;
    volatile boolean cancelled;

    public RecordTask(short level) {
        this.id = TaskBase.generateId();
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setCallback(RecordTaskCallback callback) {
        this.callback = callback;
    }

    public long getTaskId() {
        return id;
    }
}
