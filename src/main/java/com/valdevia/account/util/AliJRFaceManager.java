/*
 * Runs a second verification flow on a JrVerifier taken from ServiceLocator and reports results to
 * a JavaScript callback as a JSON string and to Logger. verifyWithPermission validates its inputs,
 * logs a missing camera permission and opens RpsdkPermissionActivity. A granted result there leads
 * through startJrFaceVerify to startJrScan, and with the permission already held it goes straight
 * to startJrScan. startJrScan logs the attempt, initializes the verifier and starts the scan.
 * getMetaInfo initializes the verifier and returns its meta info string independently of a scan.
 */
package com.valdevia.account.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.PermissionUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JrCallback;
import unnamed.JrResult;
import unnamed.JrVerifier;
import unnamed.Logger;
import unnamed.ServiceLocator;

public class AliJRFaceManager {

    public static void startJrFaceVerify(Context context,String verifyToken, JsFunctionCallback jsFunctionCallback) {
        startJrScan(context,verifyToken, jsFunctionCallback);
    }

    /**
     * 上报认证结果
     *
     * @param verifyToken 认证token
     * @param jrResult       认证结果
     */
    public static void reportJrResult(String verifyToken, JrResult jrResult) {
        sendJrFaceCode(verifyToken, jrResult);
    }

    /**
     * 将结果通知前端
     *
     * @param jrResult       认证结果
     * @param jsFunctionCallback js callback
     */
    public static void notifyJrResult(String verifyToken,JrResult jrResult, JsFunctionCallback jsFunctionCallback) {
        invokeJrCallback(verifyToken, jrResult, jsFunctionCallback);
    }


    /**
     * Tracks the result under jrFaceCode: a failed result with a non-empty message gets code and
     * message joined by an underscore, e.g. code E1 and message timeout give E1_timeout; otherwise
     * it is the code alone, which becomes the text null when absent.
     */
    public static void sendJrFaceCode(String verifyToken, JrResult jrResult) {

        String errorMsg = jrResult.getMessage();
        String errorCode = jrResult.getCode();
        boolean success = jrResult.isSuccess();

        Map<String, String> params = new ArrayMap<>();

        params.put("token", verifyToken);
        params.put("code", (!TextUtils.isEmpty(errorMsg) && !success) ? errorCode+ "_" + errorMsg : (errorCode + ""));
        params.put("msg", errorMsg);
        Logger.track("native", "jrFaceCode", params);
    }

    /**
     * Same permission round trip as in AliFaceManager, but every result code is logged with the
     * token before branching; only RESULT_GRANTED continues to startJrFaceVerify, and anything
     * else reports 2.
     */
    public static void requestCameraPermission(final Context context,final String verifyToken, final JsFunctionCallback jsFunctionCallback) {

        ResultReceiver resultReceiver = new ResultReceiver(new Handler(AMapAppGlobal.getTopActivity().getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {

                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("token", verifyToken);
                    jsonData.put("resultCode", resultCode);
                    Logger.log("native", "jrFaceCode",jsonData.toString());
                } catch (JSONException ignore) {
                }

                if (resultCode == RpsdkPermissionActivity.RESULT_GRANTED) {
                    startJrFaceVerify(context,verifyToken, jsFunctionCallback);
                } else {
                    if(jsFunctionCallback != null){
                        jsFunctionCallback.callback(2);
                    }
                }
            }
        };

        Intent intent = new Intent(AMapAppGlobal.getTopActivity(), RpsdkPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("result_receiver", resultReceiver);
        AMapAppGlobal.getTopActivity().startActivity(intent);

    }

    /**
     * Always calls init before reading the meta info and logs only when the value is null or
     * empty; the value is returned either way.
     */
    public static String getMetaInfo(Context context){

        JrVerifier verifier = ServiceLocator.get(JrVerifier.class);
        verifier.init(context);
        String metaInfo = verifier.getMetaInfo();
        if(TextUtils.isEmpty(metaInfo)){

            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("action", "JRMetaInfo");
                jsonData.put("context", context);
                jsonData.put("metaInfo", metaInfo);
                Logger.log("native", "jrFaceCode",jsonData.toString());
            } catch (JSONException ignore) {
            }

        }

        return metaInfo;
    }

    public static boolean hasCameraPermission(){
        return PermissionUtil.hasPermission(AMapAppGlobal.getApplication(), "android.permission.CAMERA");
    }

    /**
     * Builds the JSON string handed to the callback, using the same underscore rule as
     * sendJrFaceCode but without string conversion. A null code or message therefore drops that
     * key, because org.json's put removes a key whose value is null. A JSONException means the
     * callback is not called.
     */
    public static void invokeJrCallback(String verifyToken,JrResult jrResult, JsFunctionCallback callback) {
        if(callback == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();

        String errorMsg = jrResult.getMessage();
        String errorCode = jrResult.getCode();
        boolean success = jrResult.isSuccess();

        try {
            jsonObject.put("isSuccess", success);
            jsonObject.put("certifyId", verifyToken);
            jsonObject.put("code", (!TextUtils.isEmpty(errorMsg) && !success) ? errorCode + "_" + errorMsg : errorCode);
            jsonObject.put("message", jrResult.getMessage());
            callback.callback(jsonObject.toString());
        } catch (JSONException ignore) {}
    }

    /**
     * @param context Context
     * @param token    Token
     * @param callback JsFunctionCallback
     */
    public static void verifyWithPermission(Context context, String token, JsFunctionCallback callback) {
        // Null inputs produce a JrResult carrying the message params is null and send it through
        // invokeJrCallback, so the callback still gets the JSON shape; nothing is logged and no
        // verifier is fetched.
        if (context == null || token == null) {
            if (callback != null) {
                JrResult buildFailedRes = new JrResult();
                buildFailedRes.setMessage("params is null");
                invokeJrCallback(token, buildFailedRes, callback);
            }
            return;
        }

        // Without the camera permission the attempt is logged and the permission screen opened;
        // the scan then starts only from the receiver.
        if (!hasCameraPermission()) {

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("action", "verify");
                jsonData.put("certifyId", token);
                jsonData.put("msg", "no CAMERA Permission");
                Logger.log("native", "jrFaceCode",jsonData.toString());
            } catch (JSONException ignore) {
            }

            requestCameraPermission(context,token, callback);
        }else {
            startJrScan(context,token, callback);
        }

    }

    /**
     * Unlike in AliFaceManager, init happens here, after the log and just before startScan, so
     * both the direct and the granted path initialize the verifier.
     */
    public static void startJrScan(Context context, final String verifyToken, final JsFunctionCallback jsFunctionCallback) {

        JrVerifier verifier = ServiceLocator.get(JrVerifier.class);

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("action", "aliyunJRFaceScan");
            jsonData.put("certifyId", verifyToken);
            jsonData.put("context", context);
            jsonData.put("zimFacadeManager", verifier);
            Logger.log("native", "jrFaceCode",jsonData.toString());
        } catch (JSONException ignore) {
        }

        verifier.init(context);

        verifier.startScan(verifyToken, new JrCallback() {
            @Override
            public void onResult(@NonNull JrResult jrResult) {
                // The result is tracked before the callback is notified, the reverse of
                // AliFaceManager's notify-then-report order.
                reportJrResult(verifyToken, jrResult);
                notifyJrResult(verifyToken, jrResult, jsFunctionCallback);
            }
        });
    }
}
