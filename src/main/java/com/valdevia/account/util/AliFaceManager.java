/*
 * Runs a face verification through a FaceVerifier taken from ServiceLocator and reports the
 * outcome to a JavaScript callback, to Logger tracking and to Storage. verifyWithPermission checks
 * its inputs and initializes the verifier. It then either starts verification directly or first
 * opens RpsdkPermissionActivity and starts once the camera permission is granted. The callback
 * receives 0 for missing inputs, 2 for a denied permission, and otherwise the status code, plus
 * the result code on the startRpsdk path.
 */
package com.valdevia.account.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.PermissionUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FaceCallback;
import unnamed.FaceResult;
import unnamed.FaceVerifier;
import unnamed.Logger;
import unnamed.ServiceLocator;
import unnamed.Storage;

public class AliFaceManager {

    public static void startFaceVerify(String verifyToken, JsFunctionCallback jsFunctionCallback) {
        startRpsdk(verifyToken, jsFunctionCallback);
    }

    /**
     * 将结果通知前端
     *
     * @param faceResult       认证结果
     * @param jsFunctionCallback js callback
     */
    public static void notifyResult(FaceResult faceResult, JsFunctionCallback jsFunctionCallback) {
        invokeCallback(faceResult, jsFunctionCallback);
    }

    /**
     * 上报认证结果
     *
     * @param verifyToken 认证token
     * @param faceResult       认证结果
     */
    public static void reportResult(String verifyToken, FaceResult faceResult) {
        sendCallbackEvent(verifyToken, faceResult);
    }

    /**
     * 记录认证结果
     *
     * @param verifyToken 认证token
     * @param faceResult       认证结果
     */
    public static void recordResult(String verifyToken, FaceResult faceResult) {
        recordFaceCode(verifyToken, faceResult);
    }

    /**
     * Tracks one event whose result field joins status code and description with a space, e.g.
     * status 3 and description done give "3 done"; code and message are sent unchanged.
     */
    public static void sendCallbackEvent(String verifyToken, FaceResult faceResult) {

        Map<String, String> params = new ArrayMap<>();
        params.put("verifyToken", verifyToken);
        params.put("action", "RPSDK.callback");
        params.put("result", faceResult.getStatusCode() + " "
                + faceResult.getDescription());
        params.put("code", faceResult.getCode());
        params.put("message", faceResult.getMessage());
        Logger.track("native", "rpsdk",params);
    }

    /**
     * The receiver is built on the top activity's main looper, so onReceiveResult runs on that
     * thread; only RESULT_GRANTED starts verification, and any other result code reports 2.
     */
    public static void requestCameraPermission(final String verifyToken, final JsFunctionCallback jsFunctionCallback) {

        ResultReceiver resultReceiver = new ResultReceiver(new Handler(AMapAppGlobal.getTopActivity().getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == RpsdkPermissionActivity.RESULT_GRANTED) {
                    startFaceVerify(verifyToken, jsFunctionCallback);
                } else {
                    if(jsFunctionCallback != null){
                        jsFunctionCallback.callback(2);
                    }
                }
            }
        };

        // The receiver travels in the intent under result_receiver; startActivity returns at once,
        // so this method ends before any result arrives.
        Intent intent = new Intent(AMapAppGlobal.getTopActivity(), RpsdkPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("result_receiver", resultReceiver);
        AMapAppGlobal.getTopActivity().startActivity(intent);


    }

    /**
     * @param context Context
     * @param code    认证标识
     * @param callback JsFunctionCallback
     */
    public static void initAndVerify(Context context, String code, final JsFunctionCallback callback) {
        // A null context or code reports 0 and returns without touching the verifier.
        if (context == null || code == null) {
            if (callback != null) {
                callback.callback(0);
            }
            return;
        }
        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);
        verifier.init(context);

        // Unlike startRpsdk, this path passes only the status code to the callback and does no
        // tracking or storage.
        verifier.startVerify(code, new FaceCallback() {
            @Override
            public void onResult(@NonNull FaceResult faceResult) {
                if (callback != null) {
                    callback.callback(faceResult.getStatusCode());
                }
            }
        });
    }

    /**
     * @param context Context
     * @param token    Token
     * @param callback JsFunctionCallback
     */
    public static void verifyWithPermission(Context context, String token, JsFunctionCallback callback) {
        // Null context or token reports 0 and returns early; init is called here, before
        // branching, since startRpsdk never calls it.
        if (context == null || token == null) {
            if (callback != null) {
                callback.callback(0);
            }
            return;
        }
        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);
        verifier.init(context);

        if (!hasCameraPermission()) {
            requestCameraPermission(token, callback);
        }else {
            startRpsdk(token, callback);
        }

    }

    /**
     * Checks the camera permission against the application context rather than an activity.
     */
    public static boolean hasCameraPermission(){
        return PermissionUtil.hasPermission(AMapAppGlobal.getApplication(), "android.permission.CAMERA");
    }

    /**
     * Sends the status code and result code as two arguments; a null callback is skipped.
     */
    public static void invokeCallback(@NonNull FaceResult faceResult, JsFunctionCallback callback) {
        if (callback != null) {
            callback.callback(faceResult.getStatusCode(), faceResult.getCode());
        }
    }

    /**
     * 人脸识别结果统计
     *
     * @param verifyToken 人脸token
     * @param faceResult       CallbackResult
     */
    public static void recordFaceCode(String verifyToken, @NonNull FaceResult faceResult) {
        // Only codes other than "1" are stored, and a null code counts as one of them; a
        // JSONException skips the store.
        String code = faceResult.getCode();
        if (!"1".equals(code)) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("token", verifyToken);
                jsonData.put("code", code);
                jsonData.put("msg", faceResult.getMessage());
                Storage.put("rpFaceCode", jsonData);
            } catch (JSONException ignore) {
            }

        }
    }

    /**
     * The start event is tracked before startVerify, so it is logged whether or not a result later
     * arrives; results are then notified, tracked and stored in that order.
     */
    public static void startRpsdk(final String verifyToken, final JsFunctionCallback jsFunctionCallback) {

        Map<String, String> params = new ArrayMap<>();
        params.put("verifyToken", verifyToken);
        params.put("action", "RPSDK.start");
        Logger.track("native", "rpsdk", params);

        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);

        verifier.startVerify(verifyToken, new FaceCallback() {
            @Override
            public void onResult(@NonNull FaceResult faceResult) {
                notifyResult(faceResult, jsFunctionCallback);
                reportResult(verifyToken, faceResult);
                recordResult(verifyToken, faceResult);
            }
        });
    }
}
