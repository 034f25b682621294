/*
 * Records 8000 Hz mono 16-bit PCM from the microphone with AudioRecord on its own thread and hands
 * each read buffer to the registered PcmConsumers. Reads that return error codes or an unexpected
 * count are counted. After enough of them in a row, restartRecord tears the recorder down and
 * builds a new one, with reports sent through LogReporter at most once per 15 seconds. When the
 * cloud switch is on and the device runs Android Q or later, copies of each buffer go through a
 * queue to a second thread. That thread fills a ring buffer and checks it for total silence, which
 * can also trigger a restart. start() opens the recorder and threads, stop() ends them, and the
 * recording flag gates both loops and every restart.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.ArrayMap;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AmrRecorder implements Runnable {

    /**
     * Each read asks for 160 samples, which at 8000 samples per second is 20 ms of audio; any
     * other returned count is treated as a bad read.
     */
    private static final int BUFFER_SIZE = 160;

    /**
     * 60 * 8000 * 2 = 960,000 shorts; at one sample per short and 8000 Hz mono this is 120 seconds
     * of audio between silence checks.
     */
    private static final int RING_BUFFER_SIZE = 60 * 8000 * 2;

    public boolean clientSilent;
    public int audioSource;
    /**
     * The callback overwrites this only when a configuration carries a device, so otherwise the
     * last known type is kept.
     */
    public int audioDeviceType = AudioDeviceInfo.TYPE_BUILTIN_MIC;//默认为内置mic
    /**
     * Makes register and unregister no-ops when the callback is already in the wanted state.
     */
    public volatile boolean callbackRegistered;
    /**
     * Loop flag for both worker threads; start sets it only once the recorder is in
     * RECORDSTATE_RECORDING, and stop clears it, which also turns later restartRecord calls into
     * no-ops.
     */
    public volatile boolean recording;
    public boolean queuePcm;
    /**
     * Next free index in ringBuffer, touched only by the buffer thread.
     */
    public int writePos;

    /**
     * Rebuilt on every startAudioRecord as minBuffSize / 2 shorts; a read fills at most its first
     * 160 entries, but the whole array is passed to consumers and cloned into the queue.
     */
    public short[] pcmBuffer;
    public final short[] ringBuffer;

    public Thread recordThread;

    public Thread bufferThread;

    /**
     * Both addPcmConsumer and the dispatch in run lock this list, so a consumer added during
     * recording waits for the current dispatch to finish.
     */
    public final List<PcmConsumer> pcmConsumers = new ArrayList<>();

    public AudioRecord audioRecord;

    /**
     * Consecutive reads whose count is not 160; a full read resets it, and so does each restart it
     * triggers.
     */
    public int badReadCount = 0;
    /**
     * Consecutive reads returning ERROR_INVALID_OPERATION or ERROR_BAD_VALUE.
     */
    public int errorCount;
    /**
     * Restarts caused by bad reads since the last start(); restarts do not reset it, so its
     * multiples of 20 and 40 pace the extra steps in run.
     */
    public int retryCount = 0;

    /**
     * 上次异常打点记录的时间
     */
    public long lastErrorTime = 0;

    /**
     * 上次防错机制引起异常的打点时间
     */
    public long lastMismatchTime = 0;

    /**
     * Created without a capacity, so put does not block in practice and chunks pile up if the
     * buffer thread falls behind.
     */
    public final LinkedBlockingQueue<short[]> pcmQueue = new LinkedBlockingQueue<>();

    /**
     * Null below Android Q; register and unregister check the SDK level first, so the null never
     * reaches AudioRecord.
     */
    public AudioManager.AudioRecordingCallback recordingCallback =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    new AudioManager.AudioRecordingCallback() {

                        @Override
                        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                            // Any exception while reading a configuration or reporting is
                            // swallowed, so a failing getter costs only this report.
                            try {
                                StringBuilder messageBuilder = new StringBuilder();
                                // With several configurations, the fields keep the values of the
                                // last one in the list, while the message lists all of them.
                                for (AudioRecordingConfiguration c : configs) {
                                    clientSilent = c.isClientSilenced();
                                    audioSource = c.getAudioSource();
                                    // 提取手机录音上报关键字段
                                    messageBuilder.append("ClientSilent：");
                                    messageBuilder.append(clientSilent);
                                    messageBuilder.append(",ClientAudioSource:");
                                    messageBuilder.append(c.getClientAudioSource());
                                    messageBuilder.append(",AudioSource:");
                                    messageBuilder.append(audioSource);
                                    messageBuilder.append(",ClientAudioSessionId:");
                                    messageBuilder.append(c.getClientAudioSessionId());
                                    AudioDeviceInfo audioDeviceInfo = c.getAudioDevice();
                                    if (audioDeviceInfo != null) {
                                        audioDeviceType = audioDeviceInfo.getType();
                                        messageBuilder.append(",AudioDeviceInfo:");
                                        messageBuilder.append(audioDeviceInfo.getProductName());
                                        messageBuilder.append(",AudioDeviceInfo Type:");
                                        messageBuilder.append(audioDeviceInfo.getType());
                                    }
                                }
                                if (audioRecord != null) {
                                    messageBuilder.append(",AudioSessionId:");
                                    messageBuilder.append(audioRecord.getAudioSessionId());
                                }
                                if (audioManager != null) {
                                    messageBuilder.append(",Mode:");
                                    messageBuilder.append(audioManager.getMode());
                                }

                                Map<String, String> param = new ArrayMap<>();
                                param.put("action", "AmrRecorder onRecordingConfigChange");
                                param.put("msg", messageBuilder.toString());
                                LogReporter.report(
                                        "native",
                                        "audio_silence",
                                        param);
                            } catch (Exception ignored) {
                            }
                        }
                    } : null;

    public final AudioManager audioManager;


    public final void logReInit(int read, String msg) {
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "AudioRecord.reInit");
        param.put("msg", msg);
        param.put("tryCount", retryCount + "");
        param.put("read", read + "");
        LogReporter.report(
                "native",
                "audio_record",
                param);
    }

    /**
     * Also reports whether RECORD_AUDIO is granted at the moment of failure.
     */
    public final void logInitError(String message) {
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "AudioRecord.Init");
        param.put("msg", "初始化异常导致停止录音");
        param.put("detailMessage", message);
        boolean permissionResult = PermissionUtil
                .hasPermissions(AMapAppGlobal.getApplication(),
                        new String[]{Manifest.permission.RECORD_AUDIO});
        param.put("hasPermission", permissionResult + "");
        LogReporter.report(
                "native",
                "audio_record",
                param);
    }

    /**
     * Runs on bufferThread. take() blocks until the record thread queues a chunk. stop()
     * interrupts it, the catch swallows the interrupt, and the loop exits because recording is
     * false.
     */
    public final Runnable consumerTask = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    final short[] pcmData = pcmQueue.take();
                    // For example, with writePos at 959,800 and a 640-short chunk, remainSize is
                    // 200, so the ring is checked and the chunk lands at index 0 with writePos
                    // 640. detectSilence scans all 960,000 entries, including any tail left from
                    // the previous pass.
                    final int remainSize = RING_BUFFER_SIZE - writePos;
                    if (remainSize >= pcmData.length) {
                        System.arraycopy(pcmData, 0, ringBuffer, writePos, pcmData.length);
                        writePos += pcmData.length;
                    } else {
                        // When the next chunk does not fit, the full minute is checked, then the
                        // chunk is copied to the start and writePos is set to its length.
                        detectSilence(ringBuffer);
                        System.arraycopy(pcmData, 0, ringBuffer, 0, pcmData.length);
                        writePos = pcmData.length;
                    }
                } catch (InterruptedException e) {
                    // ignored...
                }
            }
        }
    };

    /**
     * The ring is allocated once; it and writePos keep their contents across stop and start.
     */
    public AmrRecorder() {
        Application application = AMapAppGlobal.getApplication();
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        ringBuffer = new short[RING_BUFFER_SIZE];
    }

    /**
     * Consumers are called on the record thread; a consumer already present by equals is not added
     * twice.
     */
    public void addPcmConsumer(PcmConsumer pcmConsumer) {
        if (pcmConsumer == null) {
            return;
        }
        synchronized (pcmConsumers) {
            if (!pcmConsumers.contains(pcmConsumer)) {
                pcmConsumers.add(pcmConsumer);
            }
        }
    }

    /**
     * Each short is one 16-bit sample; the result is 10·log10(mean amplitude + 1), so only
     * all-zero input gives exactly 0.
     */
    public final double computeVolumeDb(short[] buffer) {
        // Math.abs on a short widens to int first, so -32768 becomes 32768 without overflow. For
        // example, a mean amplitude of 99 gives 10 * log10(100) = 20.
        double sum = 0;
        for (int i = 0; i < buffer.length; i++) {
            sum += Math.abs(buffer[i]);
        }
        double volume = sum / buffer.length;
        volume = 10 * Math.log10(volume + 1);
        return volume;
    }

    @Override
    public void run() {
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "AmrRecorder Thread run()");
        param.put("pcmConsumerSize", pcmConsumers.size() + "");

        LogReporter.report("native", "audio_record", param);


        // Each pass reads, checks the result, hands pcmBuffer and readSize to every consumer, then
        // optionally queues a copy.
        while (recording) {
            // 由于recordThread是单独线程，避免是对该方法的判空改为临时指针变量
            AudioRecord audioRecordTemp = audioRecord;
            // While a failed restart has left no recorder, the loop goes straight back to the
            // check without reading.
            if (audioRecordTemp == null) {
                continue;
            }
            int readSize = audioRecordTemp.read(pcmBuffer, 0, BUFFER_SIZE);
            // After 1200 of these in a row the recorder is restarted and the streak reset each
            // time, but the report about it goes out at most once per 15 seconds.
            if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == AudioRecord.ERROR_BAD_VALUE) {
                errorCount++;
                LogReporter.getInstance().log("startRecord-AmrRecorder.run, read:" + readSize, null);
                if (errorCount >= 1200) {
                    if (System.currentTimeMillis() - lastErrorTime > 15 * 1000) {
                        lastErrorTime = System.currentTimeMillis();
                        logReInit(readSize, "error code");
                    }
                    restartRecord();
                    errorCount = 0;
                }
                continue;
            } else {
                // Any other result, including a short read, clears the error streak.
                errorCount = 0;
            }

            // Counts any result other than 160, including error codes not handled above, and
            // restarts after 5000 in a row. For example, the 20th such restart since start() adds
            // a "try 20" report, and the 40th adds that report and also calls handleRecordError.
            if (readSize != BUFFER_SIZE) {
                badReadCount++;
                if (badReadCount >= 5000) {
                    if (System.currentTimeMillis() - lastMismatchTime > 15 * 1000) {
                        lastMismatchTime = System.currentTimeMillis();
                        logReInit(readSize, "read != " + BUFFER_SIZE);
                    }
                    retryCount++;
                    if (retryCount % 20 == 0)
                        logReInit(readSize, "try 20, stop + start");
                    if (retryCount % 40 == 0)
                        AudioRecordManager.getInstance().handleRecordError();
                    LogReporter.getInstance().log("startRecord-AmrRecorder.run, restart", null);
                    restartRecord();

                    badReadCount = 0;
                }
            } else {
                badReadCount = 0;
            }

            // Consumers get readSize alongside the buffer, so the count, not the array length,
            // tells how many samples are valid.
            synchronized (pcmConsumers) {
                for (PcmConsumer pcmConsumer : pcmConsumers) {
                    pcmConsumer.onPcmData(pcmBuffer, readSize);
                }
            }
            if (queuePcm) {
                try {
                    // A copy is queued, since the next read refills pcmBuffer.
                    pcmQueue.put(pcmBuffer.clone());
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * 音量为 0 时上报静音信息，非后台且非通话模式时重启录音
     */
    public final void detectSilence(short[] buffer) {
        // computeVolumeDb returns 0 only when every sample is zero, so any nonzero sample in the
        // ring skips this branch.
        double volume = computeVolumeDb(buffer);
        if (volume == 0) {
            // Stays MODE_NORMAL when audioManager is null or getMode throws; the restart then
            // depends on the background flag alone.
            int audioManagerMode = AudioManager.MODE_NORMAL;
            Map<String, String> param = new ArrayMap<>();
            param.put("action", "AmrRecorder SilentTime");
            param.put("ClientSilent", clientSilent + "");
            param.put("AudioDeviceInfoType", audioDeviceType + "");
            param.put("AppEnterBackground", AppStatus.isBackground + "");
            param.put("AudioSource", audioSource + "");
            if (audioManager != null) {
                try {
                    audioManagerMode = audioManager.getMode();
                    param.put("MicrophoneMute", audioManager.isMicrophoneMute() + "");
                    param.put("Mode", audioManagerMode + "");
                    param.put("BluetoothScoOn", audioManager.isBluetoothScoOn() + "");
                } catch (Exception ignore) {
                }
            }
            LogReporter.report("native", "audio_silence", param);
            // 如果音频模式不是AudioManager.MODE_IN_COMMUNICATION或者AudioManager.MODE_IN_CALL,
            // 并且非后台模式，则重启录音
            if (!AppStatus.isBackground && audioManagerMode != AudioManager.MODE_IN_COMMUNICATION && audioManagerMode != AudioManager.MODE_IN_CALL) {
                // Called here from the buffer thread; because restartRecord is synchronized, it is
                // serialized with restarts from the record thread and with stop.
                restartRecord();
            }
        }
    }

    public final void startAudioRecord() {
        // getMinBufferSize returns bytes, so a result of 1280 gives a 640-short pcmBuffer. A
        // result of zero or below skips everything and leaves audioRecord and pcmBuffer as they
        // were.
        int minBuffSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );

        if (minBuffSize > 0) {
            pcmBuffer = new short[minBuffSize / 2];
            try {
                // An existing recorder is reused; restartRecord and stop null the field first, so
                // on those paths a new one is built.
                if (audioRecord == null)
                    audioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            8000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBuffSize
                    );

                // Registered before startRecording and undone on both failure paths below, so the
                // flag is cleared before any recorder is released.
                registerRecordingCallback();

                audioRecord.startRecording();
                // If the recorder stopped right after startRecording, it is dropped; start() then
                // finds no recorder and does not start the threads.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    logInitError("RecordingState AudioRecord.RECORDSTATE_STOPPED");
                    unregisterRecordingCallback();
                    audioRecord.release();
                    audioRecord = null;
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                // Exceptions also reach AudioRecordManager.handleRecordError, which the
                // stopped-state path does not call.
                logInitError(e.getMessage() != null ? e.getMessage() : "null");
                AudioRecordManager.getInstance().handleRecordError();
                // A recorder that failed to start is released, so the next start makes a new one.
                if (audioRecord != null) {
                    unregisterRecordingCallback();
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        }
    }

    /**
     * Any failure while tearing down is ignored, so a fresh recorder is always attempted. The
     * record and buffer threads both restart, so restarts and stop() take turns; after stop()
     * there is nothing to restart.
     */
    public final synchronized void restartRecord() {
        // Returning when not recording keeps a restart queued behind stop() from reopening the
        // microphone.
        if (!recording) {
            return;
        }
        // Unregistering comes first because it dereferences audioRecord. If the field is already
        // null from a failed start, audioRecord.stop() throws, the catch leaves the field null,
        // and a new recorder is built.
        try {
            unregisterRecordingCallback();
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        } catch (Exception e) {
            if (audioRecord != null) audioRecord.release();
            audioRecord = null;
        }
        // If this start fails, recording stays true and the record loop keeps skipping reads until
        // stop() clears it.
        startAudioRecord();
    }

    /**
     * The callback is delivered on AsyncTask's shared pool; if registration throws, the flag stays
     * false and the next start tries again.
     */
    public final void registerRecordingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !callbackRegistered) {
            try {
                audioRecord.registerAudioRecordingCallback(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        recordingCallback
                );
                callbackRegistered = true;
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public void start() {
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "AmrRecorder.start()");
        param.put("mIsRecording", recording + "");
        // A second call while recording only reports and returns.
        if (recording) {
            param.put("msg", "mIsRecording == true，return");
            LogReporter.report("native", "audio_record", param);
            return;
        }

        LogReporter.report("native", "audio_record", param);
        badReadCount = 0;
        errorCount = 0;
        retryCount = 0;
        startAudioRecord();

        // Threads start only when the recorder is actually recording; otherwise recording stays
        // false and a later stop() does nothing.
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            recording = true;
            recordThread = new Thread(this);
            recordThread.start();
            // Silence checking needs both the cloud switch and Android Q or later, the level at
            // which the configuration callback exists.
            queuePcm = CloudConfig.isSilentCheckOpen()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            if (queuePcm) {
                bufferThread = new Thread(consumerTask);
                bufferThread.start();
            }
        }
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }

        badReadCount = 0;
        // Clearing the flag first ends both loops and turns restarts queued behind this lock into
        // no-ops; the threads are interrupted but not joined.
        recording = false;

        unregisterRecordingCallback();

        // audioRecord is null after a failed restart.
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                //ignored...
            }
            audioRecord.release();
            audioRecord = null;
        }

        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }

        if (bufferThread != null) {
            bufferThread.interrupt();
            bufferThread = null;
        }
    }

    public final void unregisterRecordingCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && callbackRegistered) {
            // This needs audioRecord to be non-null while the flag is set; every caller here runs
            // it before nulling the field.
            audioRecord.unregisterAudioRecordingCallback(recordingCallback);
            callbackRegistered = false;
        }
    }
}
