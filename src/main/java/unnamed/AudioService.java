/*
 * Runs two independent pipelines. For playback, tasks queue on the main thread and one plays at a
 * time, its command items in order: file items through a new MediaPlayer, the rest as TextToSpeech
 * utterances. A task ends through onFinish or onError, and then the next queued task starts. For
 * recording, each task gets its own AudioRecorder writing to a file and is tracked by id until the
 * recorder completes or fails. A main-thread timer stops it at maxDuration, and a cancel marks the
 * task so that its end deletes the file.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 语音服务：播放任务按顺序逐个在主线程播放（文件用 MediaPlayer，文本用 TextToSpeech），
 * 录音任务各用一个 AudioRecorder 录制 16 kHz PCM
 */
public class AudioService {
    private static final String TAG = "AudioService";

    /** stopRecord 停止 */
    public static final int STOP_REASON_NORMAL = 0;
    /** 达到 maxDuration 自动停止 */
    public static final int STOP_REASON_MAX_DURATION = 1;
    /** cancelRecord 取消 */
    public static final int STOP_REASON_CANCEL = 2;

    /**
     * Command item type meaning a file path; every other type is spoken as text.
     */
    private static final int ITEM_FILE = 1;

    /**
     * Selectors for stopPlay, read by matches: every task, tasks of one ownerId, or one taskId.
     */
    private static final int STOP_ALL = 0;
    private static final int STOP_OWNER = 1;
    private static final int STOP_TASK = 2;

    private final Context context;
    /**
     * Main-looper handler that moves work to the main thread and also carries the max-duration
     * record timers, using each RecordTask as the token.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 播放状态只在主线程读写
    private final LinkedList<TaskBase> playQueue = new LinkedList<>();
    /**
     * The task whose items are playing now; null when idle, which lets playNext start the next
     * one.
     */
    private TaskBase playingTask;
    private MediaPlayer mediaPlayer;
    private TextToSpeech textToSpeech;
    /**
     * Set only by onTtsInit; while it is false, a failed speak is treated as the engine still
     * binding, not as an error.
     */
    private boolean ttsInited;
    /**
     * Id of the utterance now expected; TTS callbacks carrying any other id are stale and are
     * ignored, and null means none is awaited.
     */
    private String utteranceId;
    /**
     * Text of the current item kept until TTS init finishes; stopPlayer clears it, so a late init
     * does not speak it for a stopped task.
     */
    private String pendingText;
    /**
     * Grows with each utterance, so repeated items of one task still get distinct ids, e.g. task 7
     * gives 7_1 and then 7_2.
     */
    private int utteranceSeq;

    /**
     * Concurrent map because record callbacks come on the recording thread while start, stop and
     * cancel may come from other threads.
     */
    private final Map<Long, RecordTask> recordTasks = new ConcurrentHashMap<>();

    public AudioService(Context context) {
        this.context = context;
    }

    // ─── 播放 ───────────────────────────────────────────────

    /**
     * 加入播放队列，前面的任务结束后开始播放
     */
    public long startPlay(final TaskBase task) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Adding and starting on the main thread keeps queue order; playNext does nothing
                // while another task is playing.
                playQueue.add(task);
                playNext();
            }
        });
        // Returns the id at once; off the main thread the task may not be queued yet.
        LogUtil.info(TAG, "startPlay() taskId:" + task.getTaskId());
        return task.getTaskId();
    }

    public void stopAllPlay() {
        stopPlay(STOP_ALL, 0);
    }

    public void stopPlayWithOwner(short ownerId) {
        stopPlay(STOP_OWNER, ownerId);
    }

    public void stopPlayWithTaskId(long taskId) {
        stopPlay(STOP_TASK, taskId);
    }

    private void stopPlay(final int by, final long value) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Stopped tasks are collected first and told after the queue is updated; value is
                // ignored for STOP_ALL.
                List<TaskBase> stopped = new ArrayList<>();
                TaskBase current = playingTask;
                if (current != null && matches(current, by, value)) {
                    // true also stops a TTS utterance in progress, not only the MediaPlayer.
                    stopPlayer(true);
                    playingTask = null;
                    stopped.add(current);
                }
                Iterator<TaskBase> iterator = playQueue.iterator();
                while (iterator.hasNext()) {
                    TaskBase task = iterator.next();
                    if (matches(task, by, value)) {
                        iterator.remove();
                        stopped.add(task);
                    }
                }
                // 被停止的任务以 onFinish 结束
                for (TaskBase task : stopped) {
                    LogUtil.info(TAG, "stop play taskId:" + task.getTaskId());
                    task.onFinish();
                }
                // If the playing task was stopped, the first remaining queued task starts;
                // otherwise playNext finds a task still playing and returns.
                playNext();
            }
        });
    }

    private static boolean matches(TaskBase task, int by, long value) {
        if (by == STOP_OWNER) {
            return task.ownerId == value;
        }
        if (by == STOP_TASK) {
            return task.getTaskId() == value;
        }
        // STOP_ALL matches every task.
        return true;
    }

    private void playNext() {
        // Starts the head of the queue only when idle, which keeps it to one playing task at a
        // time.
        if (playingTask != null || playQueue.isEmpty()) {
            return;
        }
        playingTask = playQueue.poll();
        playItem(playingTask);
    }

    private void playItem(TaskBase task) {
        // next() gives the task's items one by one; null means all have played, so the task
        // finishes normally.
        CommandQueue.CommandItem item = task.next();
        if (item == null) {
            finishTask(task);
        } else if (item.getType() == ITEM_FILE) {
            playFile(task, item.getText());
        } else {
            playText(task, item.getText());
        }
    }

    private void onItemDone(TaskBase task) {
        // Ignores completions for a task that was already stopped or failed.
        if (task != playingTask) {
            return;
        }
        // false because the item has already ended; the finished item's MediaPlayer is released
        // and TTS is left alone.
        stopPlayer(false);
        playItem(task);
    }

    private void finishTask(TaskBase task) {
        stopPlayer(false);
        playingTask = null;
        LogUtil.info(TAG, "play finish taskId:" + task.getTaskId());
        task.onFinish();
        playNext();
    }

    private void failTask(TaskBase task, AudioError error) {
        // A failure reported after the task was stopped is dropped, so each task is told of its
        // end once.
        if (task != playingTask) {
            return;
        }
        // true so that an utterance still being spoken or awaited is cut off.
        stopPlayer(true);
        playingTask = null;
        LogUtil.error(TAG, "play error taskId:" + task.getTaskId() + ", " + error.getMessage());
        task.onError(error);
        playNext();
    }

    private void stopPlayer(boolean stopTts) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // TTS is stopped only while an utterance is awaited, so stopping a file item never touches
        // the engine.
        if (stopTts && utteranceId != null && textToSpeech != null) {
            textToSpeech.stop();
        }
        // Clearing the id makes later TTS callbacks for the old utterance fail their id check.
        utteranceId = null;
        pendingText = null;
    }

    private void playFile(final TaskBase task, String path) {
        final MediaPlayer player = new MediaPlayer();
        // Set before prepare so the listeners' mp == mediaPlayer check can tell this player from
        // an earlier, released one.
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            // A volume of 0 or less keeps the player's default; a positive value goes to both
            // channels.
            if (task.volume > 0) {
                player.setVolume((float) task.volume, (float) task.volume);
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        onItemDone(task);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaPlayer) {
                        failTask(task, new AudioError(AudioError.ERROR_PLAY_FILE,
                                "play error what:" + what + ", extra:" + extra));
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            // Synchronous prepare blocks this thread until the source is ready; a source that
            // cannot be loaded lands in the catch below.
            player.prepare();
            player.start();
        } catch (Exception e) {
            failTask(task, new AudioError(AudioError.ERROR_PLAY_FILE, "play file error: " + path + ", " + e.getMessage()));
            return;
        }
        // onStart is called only after start succeeded; on failure failTask has already moved to
        // the next task.
        task.onStart();
    }

    private void playText(TaskBase task, String text) {
        if (TextUtils.isEmpty(text)) {
            failTask(task, new AudioError(AudioError.ERROR_PLAY_TEXT, "text is empty"));
            return;
        }
        if (textToSpeech == null) {
            // The engine binds asynchronously; its init result is moved to the main thread because
            // playback state is only touched there.
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            onTtsInit(status);
                        }
                    });
                }
            });
            textToSpeech.setOnUtteranceProgressListener(utteranceListener);
        }
        utteranceId = task.getTaskId() + "_" + (++utteranceSeq);
        // speak fails while the engine is still binding, so before the first successful init a
        // failure only defers the text.
        if (speak(task, text) != TextToSpeech.SUCCESS) {
            if (ttsInited) {
                failTask(task, new AudioError(AudioError.ERROR_PLAY_TEXT, "tts speak error"));
            } else {
                // 引擎尚未绑定，初始化完成后再播报
                pendingText = text;
            }
        }
    }

    private int speak(TaskBase task, String text) {
        Bundle params = new Bundle();
        if (task.volume > 0) {
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) task.volume);
        }
        // QUEUE_FLUSH drops anything else queued in the engine, so only this utterance plays.
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
    }

    private void onTtsInit(int status) {
        LogUtil.info(TAG, "tts init status:" + status);
        // Any status other than SUCCESS counts as failed.
        ttsInited = status == TextToSpeech.SUCCESS;
        String text = pendingText;
        pendingText = null;
        // A failed engine is shut down and dropped, so the next text item creates a new one.
        if (!ttsInited && textToSpeech != null) {
            // 初始化失败，下次播报时重新创建
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // Nothing to speak if no text was waiting or the task has ended meanwhile; stopPlayer also
        // nulls pendingText.
        if (text == null || playingTask == null) {
            return;
        }
        // An init failure or a failed speak after init fails the waiting task, with the init
        // status in the message.
        if (!ttsInited || speak(playingTask, text) != TextToSpeech.SUCCESS) {
            failTask(playingTask, new AudioError(AudioError.ERROR_PLAY_TEXT, "tts init error:" + status));
        }
    }

    /**
     * Engine callbacks arrive off the main thread; each is posted to it and compared with the
     * current utteranceId before it acts.
     */
    private final UtteranceProgressListener utteranceListener = new UtteranceProgressListener() {
        @Override
        public void onStart(final String id) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (id.equals(utteranceId)) {
                        playingTask.onStart();
                    }
                }
            });
        }

        @Override
        public void onDone(final String id) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (id.equals(utteranceId)) {
                        onItemDone(playingTask);
                    }
                }
            });
        }

        @Override
        public void onError(final String id) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (id.equals(utteranceId)) {
                        failTask(playingTask, new AudioError(AudioError.ERROR_PLAY_TEXT, "tts error"));
                    }
                }
            });
        }
    };

    private void runOnMain(Runnable runnable) {
        // On the main thread it runs inline, so its effects are done on return; otherwise it is
        // queued on the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // ─── 录音 ───────────────────────────────────────────────

    /**
     * 开始录音，回调在录音线程；到 maxDuration 时以 STOP_REASON_MAX_DURATION 停止
     */
    public long startRecord(final RecordTask task) {
        final long taskId = task.getTaskId();
        // Default path is cacheDir/audio_record/<taskId>.pcm, e.g. task 42 gives
        // .../audio_record/42.pcm.
        final String path = TextUtils.isEmpty(task.recordFilePath)
                ? new File(context.getCacheDir(), "audio_record/" + taskId + ".pcm").getAbsolutePath()
                : task.recordFilePath;
        LogUtil.info(TAG, "startRecord() taskId:" + taskId + ", path:" + path + ", maxDuration:" + task.maxDuration
                + ", encodeType:" + task.encodeType + ", fileType:" + task.fileType);

        final AudioRecorder recorder = new AudioRecorder();
        recorder.setOutput(new RecordOutput(path, recorder.sampleRate, task.maxDuration));
        recorder.setListener(new RecordListener() {
            @Override
            public void onStart() {
                if (task.callback != null) {
                    task.callback.onStart();
                }
            }

            @Override
            public void onComplete(RecordResult result) {
                // Unregisters the task, cancels its max-duration timer and releases the recorder
                // before any callback runs.
                endRecord(task);
                // A cancelled task reports onCancel and loses its file whether the recorder
                // completed or failed.
                if (task.cancelled) {
                    onRecordCancel(task, path);
                } else if (task.callback != null) {
                    task.callback.onFinish(result);
                }
            }

            @Override
            public void onFail(RecordException exception) {
                endRecord(task);
                if (task.cancelled) {
                    onRecordCancel(task, path);
                } else if (task.callback != null) {
                    task.callback.onError(new AudioError(exception.getCode(), exception.getMessage()));
                }
            }
        });
        // Registered before starting so a stop or cancel that comes right away finds the task.
        task.recorder = recorder;
        recordTasks.put(taskId, task);
        try {
            recorder.prepare();
            recorder.start();
        } catch (RecordException e) {
            // A prepare or start failure goes through the same fail path, so onFail cleans up and
            // reports the error; no timer is set.
            recorder.onRecordFail(e);
            return taskId;
        }
        // The task is the token, so endRecord can remove this timer; e.g. maxDuration 60000 stops
        // the record one minute of uptime after start.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopRecord(taskId, STOP_REASON_MAX_DURATION);
            }
        }, task, SystemClock.uptimeMillis() + task.maxDuration);
        return taskId;
    }

    public void stopRecord(long taskId) {
        stopRecord(taskId, STOP_REASON_NORMAL);
    }

    /**
     * 停止录音并删除文件，回调 onCancel
     */
    public void cancelRecord(long taskId) {
        // Marked before stopping so that the recorder callback which follows takes the cancel
        // path.
        RecordTask task = recordTasks.get(taskId);
        if (task != null) {
            task.cancelled = true;
        }
        stopRecord(taskId, STOP_REASON_CANCEL);
    }

    private void stopRecord(long taskId, int reason) {
        RecordTask task = recordTasks.get(taskId);
        // Unknown or already ended ids are only logged.
        if (task == null) {
            LogUtil.error(TAG, "stopRecord() no record task:" + taskId);
            return;
        }
        try {
            // Cleanup and callbacks are left to the recorder listener's onComplete or onFail, not
            // done here.
            task.recorder.stopWithReason(reason);
        } catch (RecordException e) {
            LogUtil.error(TAG, "stopRecord() error:" + e);
        }
    }

    private void endRecord(RecordTask task) {
        recordTasks.remove(task.getTaskId());
        // Removes the pending max-duration timer posted with this task as token.
        handler.removeCallbacksAndMessages(task);
        task.recorder.release();
    }

    private void onRecordCancel(RecordTask task, String path) {
        // Deletes the recorded file before telling the caller.
        new File(path).delete();
        if (task.callback != null) {
            task.callback.onCancel();
        }
    }
}
