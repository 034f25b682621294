package unnamed;

/**
 * 录音结果：文件路径、时长(ms)、停止原因
 */
public class RecordResult {
    private final String localPath;
    private final long duration;
    private int stopReason = -1;

    public RecordResult(String localPath, long duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getStopReason() {
        return stopReason;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    @Override
    public String toString() {
        return "RecordResult{localPath=" + localPath + ", duration=" + duration + ", stopReason=" + stopReason + "}";
    }
}
