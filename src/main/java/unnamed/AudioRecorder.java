/*
 * Records mono 16-bit PCM on a background thread and streams encoded chunks to a RecordOutput,
 * reporting start, failure and completion to an optional RecordListener. A caller must call
 * prepare() once, which moves the recorder from NEW to PREPARE, before start(). start() spawns a
 * RecordTask that reads from the shared AudioRecord while the state stays RECORDING. stop() or
 * stopWithReason() switches the state to STOP, which ends the read loop; the task then closes the
 * output and reports the result from its own thread. release() stops any recording and frees the
 * AudioRecord; once it is RELEASE, prepare, start and stop all throw.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 录音，使用线程处理，回调方式通知结果
 */
public class AudioRecorder {
    // 默认采样率
    public int sampleRate = 16000;

    /**
     * Built in prepare() and set to null by release() or by a failed prepare(); volatile because
     * the record thread reads it.
     */
    public volatile AudioRecord audioRecord;
    /**
     * Written by the synchronized lifecycle methods and read without the lock by the record loop,
     * so volatile is what lets a stop() on another thread end the loop.
     */
    public volatile RecordState state = RecordState.NEW;
    /**
     * Optional; when it is null, each run of the task builds its own DefaultAudioEncoder.
     */
    public AudioEncoder bufferProvider;
    /**
     * Must be set before start(): the task checks it before touching the hardware and fails with
     * code -2 if it is null.
     */
    public RecordOutput output;
    public RecordListener listener;

    /**
     * Stays -1 unless stopWithReason() stored a code; start() resets it, and onRecordComplete()
     * copies it onto the result.
     */
    public final AtomicInteger stopReason = new AtomicInteger(-1);
    /**
     * The only thread allowed to keep looping; start() replaces it, and an older thread leaves its
     * loop when it sees it is no longer this thread.
     */
    public Thread recordThread;

    /**
     * 录音状态
     */
    public enum RecordState {
        /** 新建 */
        NEW,
        /** 已准备录音 */
        PREPARE,
        /** 正在录音 */
        RECORDING,
        /** 录音已结束 */
        STOP,
        /** 不可用，已释放 */
        RELEASE
    }

    /**
     * 录音任务
     */
    public class RecordTask implements Runnable {
        /**
         * Steps run in this order: check state, check output, start the hardware, notify onStart,
         * open the output, then read, encode and write until stopped, then close, collect the
         * result and notify.
         */
        @Override
        public void run() {
            // Taken once so the whole run uses one AudioRecord instance even if the field changes
            // later.
            final AudioRecord record = AudioRecorder.this.audioRecord;
            // If stop() ran before this thread got going, the state is already STOP and the else
            // branch reports "illegal state: STOP".
            if (state == RecordState.RECORDING && record.getState() == AudioRecord.STATE_INITIALIZED) {
                RecordOutput recordOutput = AudioRecorder.this.output;
                if (recordOutput == null) {
                    onRecordFail(new RecordException(-2,
                            "Record task error: output can not be null."));
                    return;
                }
                AudioEncoder encoder = AudioRecorder.this.bufferProvider;
                // The fallback encoder is built here, so init() and release() below are always
                // called on the encoder this run uses.
                if (encoder == null) {
                    encoder = new DefaultAudioEncoder();
                }
                // 启动录音
                record.startRecording();
                // startRecording() can return without the recorder actually recording; the task
                // then stops it and puts the state back to PREPARE so start() will accept another
                // try.
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    RecordException error = new RecordException(-3,
                            "Record task error: start Record Error: illegal state: " + record.getRecordingState());
                    record.stop();
                    synchronized (AudioRecorder.this) {
                        state = RecordState.PREPARE;
                    }
                    onRecordFail(error);
                    return;
                }
                // 启动成功，通知回调录音开始
                onRecordStart();
                // 启动处理器
                try {
                    // The listener has already received onStart; if open fails here it gets onFail
                    // next and never onComplete, and the recorder stops as on a failed start.
                    recordOutput.open();
                } catch (IOException e) {
                    // Handled like a failed start: the state goes back to PREPARE, so the listener
                    // sees onStart followed by onFail.
                    RecordException error = new RecordException(-9, "Record task error: output open error: " + e.getMessage());
                    record.stop();
                    synchronized (AudioRecorder.this) {
                        state = RecordState.PREPARE;
                    }
                    onRecordFail(error);
                    return;
                }
                // init() must run before getBuffer(); the same buffer holder is reused for every
                // read in this run.
                encoder.init();
                AudioEncoder.Buffer bufferHolder = encoder.getBuffer();

                // The loop ends when another thread changes the state, or when start() has handed
                // recording to a newer thread; a read error only logs and loops again.
                while (state == RecordState.RECORDING && recordThread == Thread.currentThread()) {
                    // 读取录音数据
                    int readLen;
                    // Mode 1 fills altBuffer and any other mode fills buffer, each reading at most
                    // capacity elements in that array's own units.
                    if (bufferHolder.mode == 1) {
                        readLen = record.read(bufferHolder.altBuffer, 0, bufferHolder.capacity);
                    } else {
                        readLen = record.read(bufferHolder.buffer, 0, bufferHolder.capacity);
                    }

                    // 处理数据
                    if (readLen < 0) {
                        // A negative count is an AudioRecord error code; nothing is written for it
                        // and the loop reads again.
                        RecordLog.info("AudioRecorder", "Record task error: read buf error: " + readLen);
                        continue;
                    }
                    // Tells the encoder how many elements of the read are valid.
                    bufferHolder.length = readLen;
                    int encodedLength;
                    // A new array the size of the read count is made on each pass, for example 640
                    // for a 640-element read. Only the encodedLength bytes that the encoder
                    // reports are handed to write().
                    byte[] encodeBuf = new byte[readLen];
                    encodedLength = encoder.encode(bufferHolder, encodeBuf);
                    try {
                        recordOutput.write(encodeBuf, encodedLength);
                    } catch (IOException e) {
                        // A failed write loses only that chunk; recording carries on.
                        RecordLog.info("AudioRecorder", "Record task error: write encode buf error: " + e.getMessage());
                    }
                }
                // 录音结束
                recordOutput.close();
                // The result is taken after close(), and the encoder is released before the
                // listener hears of completion.
                RecordResult result = recordOutput.getResult();
                encoder.release();
                // 通知录音结果
                onRecordComplete(result);
            } else {
                // Reached when the state was not RECORDING when the thread ran, or the AudioRecord
                // was not initialized.
                onRecordFail(new RecordException(-3,
                        "Record task error: illegal state: " + state.name()));
            }
        }
    }

    /**
     * 准备录音，录音前必须首先准备
     * @throws RecordException createError
     */
    public synchronized void prepare() throws RecordException {
        // Synchronized with start, stop and release, so the state moves between values one call at
        // a time.
        RecordLog.info("AudioRecorder", "prepare.");

        // Only a NEW recorder can be prepared; a second prepare, or a prepare after release,
        // throws -3.
        if (state != RecordState.NEW) {
            RecordException error = new RecordException(-3,
                    "prepare fail, error state: " + state.name());
            RecordLog.warn("AudioRecorder", error.toString());
            throw error;
        }
        // 初始化AudioRecord
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        RecordLog.info("AudioRecorder", "Record min buffer size: " + minBufferSize);

        // Four times the minimum, never below 4096. For example, a minimum of 1280 gives 5120 and
        // a minimum of 640 gives 4096. A negative error value from getMinBufferSize also ends up
        // as 4096.
        int bufferSize = minBufferSize * 4;
        if (bufferSize < 4096) {
            bufferSize = 4096;
        }
        try {
            // The CAMCORDER source is tried first; a thrown exception is only logged so that the
            // MIC attempt below still runs.
            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                    sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
        } catch (Exception e) {
            RecordLog.error("AudioRecorder", "Create AudioRecord error: " + e.getMessage());
        }
        try {
            // Falls back to MIC when the first attempt threw or left an uninitialized instance,
            // which is released first.
            if (this.audioRecord == null
                    || this.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                if (this.audioRecord != null) {
                    this.audioRecord.release();
                    this.audioRecord = null;
                }
                this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
            }
        } catch (Exception e) {
            RecordLog.error("AudioRecorder", "Try create AudioRecord error: " + e.getMessage());
        }
        // On failure the state stays NEW, so prepare() may be called again.
        if (this.audioRecord == null || this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (this.audioRecord != null) {
                RecordLog.error("AudioRecorder", "create AudioRecord fail, state：" + audioRecord.getState());
                this.audioRecord.release();
                this.audioRecord = null;
            }
            throw new RecordException(-3, "create AudioRecord fail.");
        }

        this.state = RecordState.PREPARE;
        RecordLog.info("AudioRecorder", "create AudioRecord success.");

        RecordTrace.log("AudioRecord prepare", "RecordState:" + state.name());
    }

    /**
     * 停止录音，若正在录音之中，则停止；释放录音机
     */
    public synchronized void release() {
        RecordLog.info("AudioRecorder", "release.");
        // Stops first so the record loop ends and the task still reports its result; an error from
        // stop is only logged.
        if (state == RecordState.RECORDING) {
            try {
                this.stop();
            } catch (RecordException e) {
                RecordLog.error("AudioRecorder", "release error: " + e);
            }
        }
        // Set even when nothing was prepared; a second release() just repeats this with no
        // AudioRecord left to free.
        this.state = RecordState.RELEASE;
        if (audioRecord != null) {
            this.audioRecord.release();
            this.audioRecord = null;
        }

        RecordTrace.log("AudioRecord release", "RecordState:" + state.name());
    }

    /**
     * 设置{@link AudioEncoder buffer提供者}
     * @param bufferProvider buffer提供者
     */
    public void setBufferProvider(AudioEncoder bufferProvider) {
        // Read once at the start of each recording run, so a change takes effect on the next
        // start().
        this.bufferProvider = bufferProvider;
    }

    /**
     * 设置{@link RecordOutput 结果处理器}
     * @param output 结果处理器
     */
    public void setOutput(RecordOutput output) {
        // Read once when the task starts, so setting it during recording does not redirect the
        // current run.
        this.output = output;
    }

    /**
     * 设置{@link RecordListener 录音结果监听}
     * @param listener 监听器
     */
    public void setListener(RecordListener listener) {
        // Read at every callback, so a new listener gets the next callback, which comes on the
        // record thread.
        this.listener = listener;
    }

    /**
     * 设置录音采样率
     * @param sampleRate 采样率
     */
    public void setSampleRate(int sampleRate) {
        // Only prepare() uses this, so it must be set before prepare() to have any effect.
        this.sampleRate = sampleRate;
    }

    /**
     * 开始录音
     * @throws RecordException checkError
     */
    public synchronized void start() throws RecordException {
        RecordLog.info("AudioRecorder", "start.");
        // STOP is accepted as well as PREPARE, so one prepared AudioRecord can be recorded again
        // after a stop.
        if (state != RecordState.PREPARE && state != RecordState.STOP) {
            RecordException error = new RecordException(-3,
                    "start fail, illegal state: " + state.name());
            RecordLog.warn("AudioRecorder", error.toString());
            throw error;
        }

        // Any old thread is interrupted and forgotten without a join; it stops on its own once it
        // sees that it is no longer the record thread.
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
        // 启动录音任务
        state = RecordState.RECORDING;
        // Cleared before the new thread runs so that a stop code from an earlier run is not
        // reported for this one.
        stopReason.set(-1);
        recordThread = new Thread(new RecordTask(), "Record-Thread");
        recordThread.start();

        RecordTrace.log("AudioRecord start", "RecordState:" + state.name());
    }

    /**
     * 停止录音，普通方式停止
     * @throws RecordException checkError
     */
    public synchronized void stop() throws RecordException {
        // Same as stopWithReason with the normal stop code.
        stopWithReason(AudioService.STOP_REASON_NORMAL);
    }

    /**
     * 停止录音，指定原因
     * @param reason stopCode
     * @throws RecordException checkError
     */
    public synchronized void stopWithReason(int reason) throws RecordException {
        // Only ends the read loop; the record thread then closes the output and delivers the
        // result.
        RecordLog.info("AudioRecorder", "stop, reason: " + reason);

        // Stopping when not RECORDING, including a second stop in a row, throws -3.
        if (state != RecordState.RECORDING) {
            RecordException error = new RecordException(-3,
                    "stop fail, illegal state: " + state.name());
            RecordLog.warn("AudioRecorder", error.toString());
            throw error;
        }
        this.state = RecordState.STOP;
        this.stopReason.set(reason);
        // 停止录音
        try {
            // A failure here is only logged; the state is already STOP, so the loop still ends.
            audioRecord.stop();
        } catch (Exception e) {
            RecordLog.error("AudioRecorder", "stop error: " + e.getMessage());
        }

        RecordTrace.log("AudioRecord stop", "RecordState:" + state.name());
    }


    /**
     * 录音完成，回调结果；若录音结果无效，则会报错
     * @param result 结果
     */
    public final void onRecordComplete(RecordResult result) {
        // A null result or a duration of 0 or less is reported as failure -9 instead of
        // completion; for example, a duration of 0 gives onFail with "duration: 0".
        if (result == null || result.getDuration() <= 0L) {
            long duration;
            if (result != null) {
                duration = result.getDuration();
            } else {
                duration = 0L;
            }
            onRecordFail(new RecordException(-9, "result error, result: " + result
                    + ", duration: " + duration));
            return;
        }
        // Set before the listener sees the result, so the stop code is already on it in
        // onComplete.
        result.setStopReason(stopReason.get());

        // 回调记录完成
        if (listener != null) {
            listener.onComplete(result);
        }

        RecordLog.info("AudioRecorder", "record complete: " + result);
    }

    /**
     * 录音失败，回调给监听器错误
     * @param exception 失败错误
     */
    public final void onRecordFail(RecordException exception) {
        // The listener is optional; the error is logged either way.
        if (listener != null) {
            listener.onFail(exception);
        }
        RecordLog.error("AudioRecorder", "record fail: " + exception.toString());
    }

    /**
     * 开始录音，回调给监听器
     */
    public final void onRecordStart() {
        // Fires after the hardware has really started but before the output is opened.
        if (listener != null) {
            listener.onStart();
        }
        RecordLog.info("AudioRecorder", "record start.");
    }
}
