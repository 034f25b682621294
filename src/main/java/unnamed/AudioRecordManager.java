/*
 * Counts record errors for the life of the process and reports each one, with the running count,
 * through LogReporter under native/audio_record. Synchronized so that errors arriving together
 * still get distinct counts.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Map;

/**
 * 录音异常的汇总处理
 */
public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private int errorCount;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void handleRecordError() {
        errorCount++;
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "AudioRecordManager.handleRecordError");
        param.put("errorCount", errorCount + "");
        LogReporter.report("native", "audio_record", param);
    }
}
