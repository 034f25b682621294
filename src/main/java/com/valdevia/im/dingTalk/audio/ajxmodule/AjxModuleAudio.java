/*
 * An AJX module registered as "audio" lets script code record and play audio through an
 * AudioService that is looked up once at construction. The sync methods parse JSON argument
 * strings into FilePlayTask, TextPlayTask, CommandQueue or RecordTask objects. Each method
 * attaches a PlayCallback or RecordCallback, hands the task to the service, and returns the
 * service's task id as a string, or "" on bad input or a missing service. The callbacks turn task
 * lifecycle events into JSON strings with id, event and result keys and forward them to the single
 * script listener stored by setAudioEventListener. Events that arrive while no listener is set are
 * dropped. The stop and cancel methods take an id string and pass it straight to the service.
 */
package com.valdevia.im.dingTalk.audio.ajxmodule;

import android.text.TextUtils;
import android.util.Log;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.utils.io.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.AudioError;
import unnamed.AudioService;
import unnamed.CommandQueue;
import unnamed.FilePlayTask;
import unnamed.LogUtil;
import unnamed.RecordResult;
import unnamed.RecordTask;
import unnamed.RecordTaskCallback;
import unnamed.ServiceManager;
import unnamed.TaskBase;
import unnamed.TaskCallback;
import unnamed.TextPlayTask;

/**
 * @description 声音记录开放能力
 */
@AjxModule("audio")
public class AjxModuleAudio extends AbstractModule {
    private static final String TAG = "AjxModuleAudio";

    /**
     * Passed as the first argument of every listener call so the script side can tell recording
     * events from playback events.
     */
    private static final String CALL_BACK_ACTION_RECORD = "record";
    private static final String CALL_BACK_ACTION_PLAY = "play";

    /**
     * Key names and event values shared by both callback classes when they build the JSON payload.
     */
    private static final String CALL_BACK_EVENT = "event";

    private static final String CALL_BACK_EVENT_START = "onStart";
    private static final String CALL_BACK_EVENT_FINISH = "onFinish";
    private static final String CALL_BACK_EVENT_ERROR = "onError";
    private static final String CALL_BACK_EVENT_CANCEL = "onCancel";

    private static final String CALL_BACK_EVENT_ID = "id";
    private static final String CALL_BACK_EVENT_RESULT = "result";

    // play type
    private static final int PLAY_TYPE_FILE = 0;
    private static final int PLAY_TYPE_TEXT = 1;

    /**
     * Default for optLong and optInt in startPlayGroup, so an absent key can be detected. An
     * explicit -1 in the input is rejected the same way.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * A zero-length array used only as a monitor. Being static, it is shared by every module
     * instance and guards every read and write of mJsCallback.
     */
    private static final byte[] LOCK_CALLBACK = new byte[0];  // 回调锁

    /**
     * Set once in init and never refreshed, so a null here stays null for the life of the module.
     */
    private AudioService mAudioService;
    /**
     * The one script listener all events go to. It is replaced on each setAudioEventListener call
     * and read by the callbacks when an event fires.
     */
    private JsFunctionCallback mJsCallback;


    public AjxModuleAudio(IAjxContext context) {
        super(context);
        init();
    }

    private void init() {
        // The service may be null; methods that check it log or return early instead of failing.
        mAudioService = ServiceManager.getAudioService();
        if (mAudioService != null) {
            LogUtil.info(TAG, "init()");
        } else {
            LogUtil.error(TAG, "init() service is null.");
        }
    }

    /**
     * @description 停止录音并丢弃录音文件
     */
    @AjxMethod(value = "cancelRecord", invokeMode = "sync")
    public void cancelRecord(final String taskId) {
        // isDigitsOnly rejects signs and spaces, so "-5" or " 5" is refused. A digit string beyond
        // the long range still makes Long.valueOf throw NumberFormatException, which this method
        // does not catch.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || mAudioService == null) {
            LogUtil.error(TAG, "cancelRecord() param taskId error:" + taskId + ",service:" + mAudioService);
            return;
        }
        mAudioService.cancelRecord(Long.valueOf(taskId));
        LogUtil.info(TAG, "cancelRecord() taskId:" + taskId);
        // Tracking happens only after the checks pass and the service has been called.
        ActionTracker.track("ajx.audio.cancelRecord", "taskId:" + taskId);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        LogUtil.info(TAG, "onModuleDestroy()");
    }

    /**
     * @description 音频回调接口
     */
    @AjxMethod("setAudioEventListener")
    public void setAudioEventListener(JsFunctionCallback callback) {
        // Uses the same lock as event delivery, so the listener cannot change while an event is
        // being sent. Passing null stops all delivery.
        synchronized (LOCK_CALLBACK) {
            mJsCallback = callback;
            LogUtil.info(TAG, "setAudioEventListener():" + callback);
        }
    }

    /**
     * @description 播放语音
     * @param audioInfo json串
     * @return taskId
     */
    @AjxMethod(value = "startPlay", invokeMode = "sync")
    public String startPlay(String audioInfo) {
        // An empty string is the failure value callers get for every rejected input.
        if (TextUtils.isEmpty(audioInfo) || mAudioService == null) {
            LogUtil.error(TAG, "startPlay() param error:" + audioInfo + ",service:" + mAudioService);
            return "";
        }

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(audioInfo);
            // optInt returns 0 for a missing key. A missing playType therefore means file
            // playback, and a missing volume means 0.
            int ownerId = jsonObject.optInt("ownerId");
            int playType = jsonObject.optInt("playType");
            double volume = jsonObject.optDouble("volume", 0);
            String playFilePath = jsonObject.optString("playFilePath");
            String text = jsonObject.optString("text");

            // The file path is required and must exist for file playback.
            if (playType == PLAY_TYPE_FILE && (TextUtils.isEmpty(playFilePath) || !FileUtil.isFileExists(playFilePath))) {
                LogUtil.error(TAG, "startPlay() play file not exist error:" + audioInfo);
                return result;
            }

            TaskBase task;
            if (playType == PLAY_TYPE_FILE) {
                // The (short) cast keeps only the low 16 bits. For example, an ownerId of 70000
                // becomes 70000 - 65536 = 4464.
                task = new FilePlayTask((short) ownerId, playFilePath);
            } else {
                task = new TextPlayTask((short) ownerId, text);
            }

            task.setVolume(volume);
            // The callback holds the task's own id, read before the service sees the task. Events
            // therefore report this id, while the method returns whatever id startPlay gives back.
            task.setCallback(new PlayCallback(String.valueOf(task.getTaskId())));
            long playTaskId = mAudioService.startPlay(task);
            result = String.valueOf(playTaskId);
            LogUtil.info(TAG, "startPlay() param:" + audioInfo + ",taskId:" + result);
        } catch (JSONException e) {
            LogUtil.error(TAG, "startPlay() error:" + Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * @description 批量播放
     * @param audioInfoList json串
     */
    @AjxMethod(value = "startPlayGroup", invokeMode = "sync")
    public String startPlayGroup(final String audioInfoList) {
        // Unlike startPlay, this method does not check for the service here. The JSON is parsed
        // and the queue built even when there is no service, and the method then returns "".
        if (TextUtils.isEmpty(audioInfoList)) {
            LogUtil.error(TAG, "startPlayGroup() param error:" + audioInfoList);
            return "";
        }

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(audioInfoList);
            long ownerId = jsonObject.optLong("ownerId", INVALID_VALUE);
            int playType = jsonObject.optInt("playType", INVALID_VALUE);

            if (INVALID_VALUE == ownerId || INVALID_VALUE == playType) {
                LogUtil.error(TAG, "startPlayGroup() ownerId,playType error:" + audioInfoList);
                return result;
            }

            // ownerId is read as a long and cast to short, so values outside the short range wrap
            // as they do in startPlay.
            CommandQueue task = new CommandQueue((short) ownerId);

            if (playType == PLAY_TYPE_FILE) {
                // Read as a string and then parsed. optString gives the JSON text for a nested
                // array too, so either a real array or a string holding one is accepted.
                String filePathArrayStr = jsonObject.optString("playFilePathArray", "");
                if (TextUtils.isEmpty(filePathArrayStr)) {
                    LogUtil.error(TAG, "startPlayGroup() playFilePathArray is empty " + audioInfoList);
                    return result;
                }

                // 文件
                JSONArray filePathArray = new JSONArray(filePathArrayStr);
                // Paths are queued without the existence check that startPlay does. An empty array
                // yields a queue with no items that is still started.
                for (int i = 0, len = filePathArray.length(); i < len; i++) {
                    String playFilePath = filePathArray.optString(i);
                    task.addFile(playFilePath);
                }
            } else if (PLAY_TYPE_TEXT == playType) {
                String textArrayStr = jsonObject.optString("textArray", "");
                if (TextUtils.isEmpty(textArrayStr)) {
                    LogUtil.error(TAG, "startPlayGroup() textArray is empty " + audioInfoList);
                    return result;
                }

                JSONArray textArray = new JSONArray(textArrayStr);
                for (int i = 0, len = textArray.length(); i < len; i++) {
                    task.addText(textArray.optString(i));
                }
            } else {
                LogUtil.error(TAG, "startPlayGroup() playType is error param:" + audioInfoList);
                return result;
            }

            // When the service is missing, the built queue is dropped and result stays "".
            if (mAudioService != null) {
                task.setCallback(new PlayCallback(String.valueOf(task.getTaskId())));
                long playTaskId = mAudioService.startPlay(task);
                result = String.valueOf(playTaskId);
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "startPlayGroup() parse json error:" + Log.getStackTraceString(e));
            return result;
        }

        LogUtil.info(TAG, "startPlayGroup() param:" + audioInfoList + ",taskId:" + result);
        return result;
    }

    /**
     * @description 开始录制
     * @param recordInfo 求解的json参数 {"ownerId" : xxx, "fileType" : xx, "encodeType" : xx, "maxDuration" : xxx, "recordFilePath" : "xx"}
     * @return taskId
     */
    @AjxMethod(value = "startRecord", invokeMode = "sync")
    public String startRecord(final String recordInfo) {
        if (TextUtils.isEmpty(recordInfo) || mAudioService == null) {
            LogUtil.error(TAG, "startRecord() param is null, service:" + mAudioService);
            return "";
        }

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(recordInfo);
            // Missing numeric fields read as 0, and the checks below treat 0 or less as "not
            // given".
            int ownerId = jsonObject.optInt("ownerId");
            int encodeType = jsonObject.optInt("encodeType");
            int fileType = jsonObject.optInt("fileType");
            String recordFilePath = jsonObject.optString("recordFilePath");
            long maxDuration = jsonObject.optLong("maxDuration");

            RecordTask task = new RecordTask((short) ownerId);

            // Only positive values or a non-empty path override RecordTask's own settings. For
            // example, encodeType 0 or -3 leaves the task's default encoding.
            if (encodeType > 0) {
                task.setEncodeType(encodeType);
            }
            if (fileType > 0) {
                task.setFileType(fileType);
            }
            if (!TextUtils.isEmpty(recordFilePath)) {
                task.setRecordFilePath(recordFilePath);
            }
            if (maxDuration > 0) {
                task.setMaxDuration(maxDuration);
            }

            // As with playback, events carry the task's own id, read before the service assigns or
            // returns one.
            task.setCallback(new RecordCallback(String.valueOf(task.getTaskId())));

            long taskId = mAudioService.startRecord(task);
            result = String.valueOf(taskId);
            LogUtil.info(TAG, "startRecord() param:" + recordInfo + ",taskId:" + taskId);
            // The full JSON parameter string, including any file path, is sent to the tracker.
            ActionTracker.track("ajx.audio.startRecord", "param:" + recordInfo + ",taskId:" + taskId);
        } catch (JSONException e) {
            LogUtil.error(TAG, "startRecord() json error:" + Log.getStackTraceString(e));
            return result;
        }
        return result;
    }

    /**
     * @description 停止所有播放
     */
    @AjxMethod(value = "stopAllPlay", invokeMode = "sync")
    public void stopAllPlay() {
        // Does nothing at all when the service is missing.
        if (mAudioService != null) {
            mAudioService.stopAllPlay();
            LogUtil.info(TAG, "mAudioService()");
        }
    }

    /**
     * @description 停止单个ownerId播放
     */
    @AjxMethod(value = "stopPlayWithOwner", invokeMode = "sync")
    public void stopPlayWithOwner(final String ownerId) {
        short owner = 0;
        try {
            // Short.valueOf throws for null, non-numeric or out-of-range text, and the catch
            // returns early. Unlike startPlay, an owner of 70000 is refused here rather than cast
            // to 4464. Negative values such as "-5" are accepted.
            owner = Short.valueOf(ownerId);
        } catch (Exception e) {
            LogUtil.error(TAG, "stopPlayWithTaskId() param error:" + ownerId);
            return;
        }

        if (mAudioService != null) {
            mAudioService.stopPlayWithOwner(owner);
            LogUtil.info(TAG, "stopPlayWithTaskId() param:" + ownerId);
        }
    }

    /**
     * @description 停止单个TaskId播放
     */
    @AjxMethod(value = "stopPlayWithTaskId", invokeMode = "sync")
    public void stopPlayWithTaskId(final String taskId) {
        // The same digits-only rule as cancelRecord applies, but the service check comes
        // afterwards and skips silently rather than logging.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId)) {
            LogUtil.error(TAG, "stopPlayWithTaskId() param error:" + taskId);
            return;
        }

        if (mAudioService != null) {
            mAudioService.stopPlayWithTaskId(Long.valueOf(taskId));
            LogUtil.info(TAG, "stopPlayWithTaskId() param:" + taskId);
        }
    }

    /**
     * @description 停止录音
     */
    @AjxMethod(value = "stopRecord", invokeMode = "sync")
    public void stopRecord(final String taskId) {
        // Checks input and service together, so a missing service is logged like a bad id.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || mAudioService == null) {
            LogUtil.error(TAG, "stopRecord() param taskId error:" + taskId + ",service:" + mAudioService);
            return;
        }
        mAudioService.stopRecord(Long.valueOf(taskId));
        LogUtil.info(TAG, "stopRecord() taskId:" + taskId);
        ActionTracker.track("ajx.audio.stopRecord", "taskId:" + taskId);
    }

    /**
     * Turns recording lifecycle events into "record" listener calls. As an inner class it reads
     * the module's mJsCallback when each event fires, so the listener that gets an event is the
     * one current then, not the one set when recording started.
     */
    public class RecordCallback implements RecordTaskCallback {
        public String taskId;

        public RecordCallback(String id) {
            taskId = id;
        }

        @Override
        public void onStart() {
            // 录音开始
            JSONObject jsonObject = new JSONObject();
            // The JSON is built outside the lock, and only the null check and the listener call
            // are held under it. This keeps the lock short and the check and call atomic.
            try {
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_START);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, result);
                    }
                }
                LogUtil.info(TAG, "record onStart():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onCancel() {
            // 录音取消
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_CANCEL);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, result);
                    }
                }
                LogUtil.info(TAG, "record onCancel():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onError(AudioError errorInfo) {
            // 录音失败
            if (errorInfo == null) {
                LogUtil.error(TAG, "record onError() error error is null.");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_ERROR);

                // Errors are reported as a nested object, for example
                // {"id":"7","event":"onError","result":{"code":...,"msg":...}}.
                JSONObject resultObject = new JSONObject();
                resultObject.put("code", errorInfo.getCode());
                resultObject.put("msg", errorInfo.getMessage());
                jsonObject.put(CALL_BACK_EVENT_RESULT, resultObject);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, result);
                    }
                }
                LogUtil.info(TAG, "record onFinish():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "record onError() error:" + Log.getStackTraceString(e));
            }

        }

        @Override
        public void onFinish(RecordResult recordResult) {
            // 录音完成
            if (recordResult == null) {
                LogUtil.error(TAG, "record onFinish() error recordResult is null.");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_FINISH);
                // The finish payload nests localPath, duration and stopReason under "result", next
                // to the id and the event name.
                JSONObject resultObject = new JSONObject();
                resultObject.put("localPath", recordResult.getLocalPath());
                resultObject.put("duration", recordResult.getDuration());
                resultObject.put("stopReason", recordResult.getStopReason());
                jsonObject.put(CALL_BACK_EVENT_RESULT, resultObject);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_RECORD, result);
                    }
                }
                LogUtil.info(TAG, "record onFinish():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "record onFinish() error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Turns playback events into "play" listener calls. It is used for single playback and grouped
     * playback alike, so a group reports under one id.
     */
    public class PlayCallback implements TaskCallback {
        public String taskId;

        public PlayCallback(String id) {
            taskId = id;
        }

        @Override
        public void onStart() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_START);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, result);
                    }
                }
                LogUtil.info(TAG, "play onStart():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "play onStart() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onFinish(int startTicksMs) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_FINISH);
                // Unlike onError, "result" here is a bare number rather than an object. For
                // example, {"id":"7","event":"onFinish","result":1200}.
                jsonObject.put(CALL_BACK_EVENT_RESULT, startTicksMs);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, result);
                    }
                }
                LogUtil.info(TAG, "play onFinish():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "play onFinish() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onError(AudioError errorInfo) {
            // A null error is dropped without telling the script side, as in RecordCallback.
            if (errorInfo == null) {
                LogUtil.error(TAG, "play onError() error error is null.");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CALL_BACK_EVENT_ID, taskId);
                jsonObject.put(CALL_BACK_EVENT, CALL_BACK_EVENT_ERROR);

                // Uses the same {code, msg} shape as recording errors, so the script side can
                // handle both action types alike.
                JSONObject resultObject = new JSONObject();
                resultObject.put("code", errorInfo.getCode());
                resultObject.put("msg", errorInfo.getMessage());
                jsonObject.put(CALL_BACK_EVENT_RESULT, resultObject);
                String result = jsonObject.toString();
                synchronized (LOCK_CALLBACK) {
                    if (mJsCallback != null) {
                        mJsCallback.callback(CALL_BACK_ACTION_PLAY, result);
                    }
                }
                LogUtil.info(TAG, "play onError():" + result);
            } catch (JSONException e) {
                LogUtil.error(TAG, "play onError() error:" + Log.getStackTraceString(e));
            }

        }
    }

}
