/*
 * Turns JSON request options from JavaScript into RequestConfig objects with buildRequest, then
 * sends them through HttpService. Each config is stored in the per-instance requests map under the
 * caller's id. Each send gets a listener that holds the callback, requestTag, this bridge and the
 * id. cancelRequest and getResponse find configs later by that id. The static hasUploadFiles flag
 * is reset and set by every buildRequest call, and startRequest reads it right after its own
 * build, so the two calls must stay in that order. The helper senders build the option JSON
 * themselves and adapt the four-argument JS callback to ResultCallback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBridge {

    /**
     * Maps each request id to its config. startRequest, sendRequest, uploadBinary and uploadBytes
     * add entries, and cancelRequest removes them. A repeated id overwrites the earlier entry.
     */
    public final Map<String, RequestConfig> requests = new HashMap<>();

    /**
     * Handed to every listener this bridge creates. The context-only constructor leaves it null.
     */
    public String requestTag;

    // 是否有文件上传
    public static boolean hasUploadFiles = false;

    public NetworkBridge(String requestTag, @NonNull Context context) {
        this.requestTag = requestTag;
    }

    public NetworkBridge(@NonNull Context context) {
    }

    /**
     * Static, so it is shared by every bridge. startRequest reports each request to it before
     * sending.
     */
    public static void setRequestOpListener(OnRequestOpListener requestOpListener) {
        NetworkBridge.requestOpListener = requestOpListener;
    }

    /**
     * Returns without calling back on an empty id, empty options, a null callback or unparsable
     * JSON. It builds with requestWithoutData false, so "bodytransfer" defaults to false here.
     */
    public void startRequest(String requestId,
                             String requestOptionString, // 原json
                             boolean needEncrypt,
                             JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(requestId)
                || TextUtils.isEmpty(requestOptionString)
                || jsFunctionCallback == null) {
            return;
        }
        RequestConfig config = NetworkBridge.buildRequest(requestOptionString, false);
        if (config == null) {
            return;
        }
        config.setNeedEncrypt(needEncrypt);

        if (requestOpListener != null) {
            // Method type 0 is reported as GET and any other value as POST, matching the 0/1 that
            // buildRequest sets from "method".
            String method = config.requestParams.getMethodType() == 0 ? "GET" : "POST";
            String body = config.requestParams.getBody();
            requestOpListener.onRequestWillBeSend(requestId,
                    body,
                    method,
                    config.getHeaderMap(),
                    config.getPostData(),
                    "XHR"
            );
        }

        // The config is stored even when nothing was sent, so getResponse and cancelRequest can
        // still find it by id. A reused id replaces the earlier entry without cancelling it.
        // Stored before sending, so the listener finds it for a response that comes at once.
        requests.put(requestId, config);
        // If the config is intercepted and not an offline test, no request goes out and the
        // callback is never called. Only the stored config remains.
        if (config.isOfflineTest() || !config.intercepted) {
            // hasUploadFiles here still holds the value set by the buildRequest call above,
            // because that call reset it first.
            HttpRequest request = config.createRequest(requestId, config.encryptType, config.encryptLevel, config.hasEncrypt, hasUploadFiles);
            EncryptedResponseListener listener = new EncryptedResponseListener(config.responseMode,
                    config.hasEncrypt, config.encryptType, System.currentTimeMillis(),
                    requestTag, this, requestId);
            listener.setCallback(jsFunctionCallback);
            HttpService.getInstance().send(request, listener);
        }
    }

    /**
     * Removing the entry means a later getResponse for this id answers with an empty string. An
     * HTTP cancel happens only when the config holds a request object.
     */
    public void cancelRequest(@NonNull String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        RequestConfig config = requests.remove(requestId);
        if (config == null) {
            return;
        }
        HttpRequest request = config.request;
        if (request != null) {
            HttpService.getInstance().cancel(request);
        }
    }

    /**
     * For a non-empty id it always calls back. It passes an empty string when the id is unknown or
     * no response has been stored yet.
     */
    public void getResponse(@NonNull String requestId, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        RequestConfig config = requests.get(requestId);
        String callbackStr = (config == null || config.getResponse() == null) ? "" : config.getResponse();
        jsFunctionCallback.callback(callbackStr);
    }

    /**
     * Builds with requestWithoutData true, so "bodytransfer" defaults to true. The config is
     * stored in every case, but it is sent only for new-style requests, through the plain
     * ResponseListener, with no encryption settings.
     */
    public void sendRequest(String requestId,
                            String requestString, // 原json
                            JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(requestId)
                || TextUtils.isEmpty(requestString)
                || jsFunctionCallback == null) {
            return;
        }
        RequestConfig config = NetworkBridge.buildRequest(requestString, true);
        if (config == null) {
            return;
        }
        requests.put(requestId, config);
        if (config.isNewRequest()) {
            ResponseListener listener = new ResponseListener(System.currentTimeMillis(), requestTag, this, requestId);
            listener.setCallback(jsFunctionCallback);
            HttpRequest request = config.createSimpleRequest(requestId);
            HttpService.getInstance().send(request, listener);
        }
    }

    public void uploadBinary(String requestId,
                             int binaryHandle,
                             String requestString, // 原json
                             JsFunctionCallback jsFunctionCallback) {
        // Handle 0 counts as invalid. Invalid input is logged as an "audio_record" event and no
        // callback is made. For example, id "r1" with handle 0 logs
        // "reqID:r1,binaryHandle:0,options:…".
        if (TextUtils.isEmpty(requestId)
                || TextUtils.isEmpty(requestString)
                || binaryHandle == 0
                || jsFunctionCallback == null) {
            Map<String, String> eventMap = new ArrayMap<>();
            eventMap.put("action", "binaryUpload");
            eventMap.put("content", "reqID:" + requestId + ",binaryHandle:" + binaryHandle + ",options:" + requestString);
            Logger.logEvent("native", "audio_record", eventMap);
            return;
        }
        RequestConfig config = NetworkBridge.buildRequest(requestString, true);
        if (config == null) {
            return;
        }
        // A handle with no data is logged the same way. The config is then not stored, so
        // getResponse for this id returns an empty string.
        byte[] binaryData = BinaryHandleManager.getInstance().getBinaryData(binaryHandle);
        if (binaryData == null) {
            Map<String, String> eventMap = new ArrayMap<>();
            eventMap.put("action", "binaryUpload");
            eventMap.put("content", "binaryData is null:" + binaryHandle);
            Logger.logEvent("native", "audio_record", eventMap);
            return;
        }

        requests.put(requestId, config);
        HttpRequest request = config.createBinaryRequest(binaryData, requestId);
        EncryptedResponseListener listener = new EncryptedResponseListener(config.responseMode, config.hasEncrypt,
                config.encryptType, System.currentTimeMillis(), requestTag, this, requestId);
        listener.setCallback(jsFunctionCallback);
        HttpService.getInstance().send(request, listener);
    }

    /**
     * The cast keeps the low 32 bits, matching the int handles that uploadBinary takes.
     */
    public void releaseBinary(long binaryHandle) {
        BinaryHandleManager.getInstance().release((int) binaryHandle);
    }

    // 创建请求
    public static RequestConfig buildRequest(String requestString, boolean requestWithoutData) {
        // Reset first so the upload flag from an earlier build does not carry over. Only a
        // non-empty uploadFiles sets it again below.
        hasUploadFiles = false;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(requestString);
        } catch (JSONException e) {
            // Returns null on malformed JSON; the callers then drop the request.
            return null;
        }

        // A missing or non-boolean "isNew" counts as false.
        boolean isNew = jsonObject.optBoolean("isNew", false);
        RequestConfig config = new RequestConfig(AMapAppGlobal.getApplication(), isNew);
        // url
        String url = jsonObject.optString("url");

        // return <0, 表没有在云端配置，然后就读relyPos的值
        int posCloudLevel = CloudConfig.getPosUploadLevel(url);
        // With a cloud level of 0 or more, only 1 sets relyPos true. For example, a level of 2
        // gives false and the JSON "relyPos" is ignored. With a negative level, a JSON relyPos of
        // 1 gives true, any other value gives false, and a missing key leaves the config's
        // default.
        if (posCloudLevel >= 0) {
            config.setRelyPos(posCloudLevel == 1);
        } else {
            if (jsonObject.has("relyPos")) {
                try {
                    int posLevel = jsonObject.optInt("relyPos");
                    config.setRelyPos(posLevel == 1);
                } catch (Exception ignored) {
                }
            }
        }
        config.setUrl(url);
        try {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                String uploadFiles = dataJson.optString("uploadFiles");
                // optString returns an empty string when the key is absent: only a non-empty
                // uploadFiles marks the request as an upload.
                if (!TextUtils.isEmpty(uploadFiles)) {
                    config.setUploadFiles(uploadFiles);
                    hasUploadFiles = true;
                }
            }
        } catch (Exception ignored) {
        }
        // method
        String method = jsonObject.optString("method");
        // The match ignores case, so "POST" or "Post" give 1. Anything else, including a missing
        // key (optString gives ""), gives 0.
        if (TextUtils.equals(method.toLowerCase(), "post")) {
            config.setMethod(1);
        } else {
            config.setMethod(0);
        }
        // aosSign
        boolean isNeedCheckSum = false;
        // Without "aosSign", no signing fields are set and checksum mode stays false.
        JSONObject aosSignJson = jsonObject.optJSONObject("aosSign");
        if (aosSignJson != null) {
            applyAosSign(config, aosSignJson);
            config.setAosParamsInBody(aosSignJson.optBoolean("aos_params_inbody", false));
            isNeedCheckSum = aosSignJson.optBoolean("aosmd5", false);
        }
        // headers
        JSONObject headers = jsonObject.optJSONObject("headers");
        // Headers are kept both as the object and as string pairs. optString turns non-string
        // values into text, so 5 becomes "5".
        if (headers != null) {
            config.setHeaders(headers);
            Iterator<String> iterator = headers.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = headers.optString(key);
                config.addHeader(key, value);
            }
        }
        // timeout
        int readTimeout = jsonObject.optInt("timeout", -1);
        if (readTimeout != -1) {
            config.setTimeout(readTimeout);
        }
        // retry_times
        int retryTimes = jsonObject.optInt("retry_times", 0);
        // 0 (or a missing key) leaves the config's default retry count.
        if (retryTimes != 0) {
            config.setRetryTimes(retryTimes);
        }

        // The mere presence of "encrypt" sets hasEncrypt, even when its value is 0 or not a
        // number. optInt gives 0 in those cases.
        if (jsonObject.has("encrypt")) {
            config.hasEncrypt = true;
            config.encryptType = jsonObject.optInt("encrypt", 0);
        } else {
            config.encryptType = 0;
            config.hasEncrypt = false;
        }

        if (jsonObject.has("encrypt_level")) {
            config.encryptLevel = jsonObject.optInt("encrypt_level", 0);
        } else {
            config.encryptLevel = 0;
        }

        // Mock mode comes only from "aosSign.mock" and defaults to false.
        boolean useOfflineTestData = (aosSignJson != null) && aosSignJson.optBoolean("mock");
        // The default depends on the caller. startRequest passes false, while sendRequest,
        // uploadBinary and uploadBytes pass true. An explicit "bodytransfer" overrides it.
        boolean bodyTransfer = jsonObject.optBoolean("bodytransfer", requestWithoutData);
        // body
        String body = jsonObject.optString("body");
        config.setRawBody(body);
        // optString gives "" for a missing body, so every non-mock request prepares a body,
        // possibly an empty one. In mock mode only the raw body is kept, with no checksum or body
        // preparation.
        if (!useOfflineTestData && body != null) {
            // 校验和模式
            config.setAosMd5(isNeedCheckSum);
            config.prepareBody(bodyTransfer, body);
        }
        config.setMock(useOfflineTestData);

        // 添加json固定公共参数
        String jsonCommonParams = jsonObject.optString("commonParams");
        config.setCommonParams(jsonCommonParams);

        return config;
    }

    /**
     * For new-style requests it only turns private params off, and aos_params is left untouched.
     * Otherwise both flags come from the JSON, defaulting to false. A missing or empty "sign"
     * array leaves the sign keys unset. Empty entries are skipped, so ["id","","ts"] becomes [id,
     * ts].
     */
    public static void applyAosSign(@NonNull RequestConfig config, @NonNull JSONObject aosSignJson) {

        if (config.isNewRequest()) {
            config.setEntParams(false);
        } else {
            //默认签名
            config.setAosParams(aosSignJson.optBoolean("aos_params"));//设置是否带默认签名
            config.setEntParams(aosSignJson.optBoolean("ent"));//设置是否带私有参数
        }

        JSONArray params = aosSignJson.optJSONArray("sign");
        if (params == null || params.length() <= 0) {
            return;
        }
        List<String> signKeys = new ArrayList<>();
        for (int i = 0; i < params.length(); i++) {
            String key = params.optString(i);
            if (!TextUtils.isEmpty(key)) {
                signKeys.add(key);
            }
        }

        config.setSignKeys(signKeys);
    }

    /**
     * Shared by all bridges. A null value means startRequest reports nothing.
     */
    public static OnRequestOpListener requestOpListener;

    /**
     * Receives the four JS callback arguments in order: code, result, page name and data.
     */
    public interface ResultCallback {
        void onResult(int code, int result, String pageName, String data);
    }

    public String sendJsonRequest(JSONObject params, final ResultCallback resultCallback) {
        // The id is the current time in milliseconds. Two calls in the same millisecond share an
        // id, and the second replaces the first in requests.
        String requestId = System.currentTimeMillis() + "";

        try {
            // This changes the caller's params object, forcing the new-style request path.
            params.put("isNew", true);
        } catch (JSONException e) {
        }
        startRequest(requestId, params.toString(), true, new JsFunctionCallback() {
            @Override
            public boolean isForMock() {
                return false;
            }

            @Override
            public Object callback(Object... args) {
                // Calls with any other argument count are ignored. The first two arguments must be
                // Integer values for the int casts to succeed.
                if (args != null && args.length == 4) {
                    int code = (int) args[0];
                    int result = (int) args[1];
                    String page = (args[2] == null) ? null : (String) args[2];
                    String data = (args[3] == null) ? null : (String) args[3];
                    if (resultCallback != null) {
                        resultCallback.onResult(code, result, page, data);
                    }
                }
                return null;
            }
        });

        return requestId;
    }

    public void uploadBytes(String url, byte[] data, final ResultCallback resultCallback) {
        // Because resultCallback is checked here, the adapter below calls it without a further
        // null check.
        if (TextUtils.isEmpty(url) || resultCallback == null) {
            return;
        }

        String requestId = System.currentTimeMillis() + "";
        // quote escapes the url, so a value such as a"b still yields valid JSON. The options hold
        // only the url, so every other setting keeps buildRequest's defaults.
        RequestConfig config = NetworkBridge.buildRequest("{\"url\":" + JSONObject.quote(url) + "}", true);
        requests.put(requestId, config);

        HttpRequest request = config.createBinaryRequest(data, requestId);
        EncryptedResponseListener listener = new EncryptedResponseListener(config.responseMode, config.hasEncrypt,
                config.encryptType, System.currentTimeMillis(), requestTag, this, requestId);
        listener.setCallback(new JsFunctionCallback() {
            @Override
            public boolean isForMock() {
                return false;
            }

            @Override
            public Object callback(Object... args) {
                if (args != null && args.length == 4) {
                    int code = (int) args[0];
                    int result = (int) args[1];
                    String page = (args[2] == null) ? null : (String) args[2];
                    String chunk = (args[3] == null) ? null : (String) args[3];
                    resultCallback.onResult(code, result, page, chunk);
                }
                return null;
            }
        });
        HttpService.getInstance().send(request, listener);
    }

    /**
     * Fixes only url and method "post". Signing, body and isNew are added by sendSignedRequest.
     */
    public String postRequest(String url, Map<String, Object> body, List<String> signKeys, boolean isNew, final ResultCallback resultCallback) {
        JSONObject config = new JSONObject();

        try {
            config.put("url", url);
            config.put("method", "post");
        } catch (JSONException e) {
        }

        return sendSignedRequest(config, body, signKeys, isNew, resultCallback);
    }

    public final String sendSignedRequest(JSONObject config, Map<String, Object> body, List<String> signKeys, boolean isNew, final ResultCallback resultCallback) {
        // A random UUID keeps ids unique even when calls share a millisecond, unlike the
        // time-based ids above.
        String requestId = UUID.randomUUID().toString();

        JSONObject requestBody = new JSONObject();
        if (body != null) {
            try {
                // A JSONException on one entry ends the loop, so any later entries are not copied.
                for (Map.Entry<String, Object> entry : body.entrySet()) {
                    requestBody.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException ignore) {
            }
        }

        JSONObject aosSign = new JSONObject();
        try {
            JSONArray signKeysJson = new JSONArray();
            if (signKeys != null) {
                for (String signKey : signKeys) signKeysJson.put(signKey);
            }

            // An empty key list makes applyAosSign return before setting sign keys. The fixed
            // flags request default signing without private params, and only when isNew is false.
            aosSign.put("sign", signKeysJson);
            aosSign.put("aos_params", true);
            aosSign.put("ent", false);
            aosSign.put("aos_params_inbody", false);
        } catch (JSONException ignored) {
        }

        try {
            // The body is stored as a nested object. buildRequest reads it with optString, which
            // turns it into its JSON text.
            config.put("body", requestBody);
            config.put("aosSign", aosSign);
            // This sets explicitly the same false default that startRequest's build would use.
            config.put("bodytransfer", false);
            config.put("isNew", isNew);
        } catch (JSONException e) {
        }

        // Always sent with needEncrypt true. The returned id can be passed to cancelRequest or
        // getResponse.
        startRequest(requestId, config.toString(), true, new JsFunctionCallback() {
            @Override
            public boolean isForMock() {
                return false;
            }

            @Override
            public Object callback(Object... args) {
                if (args != null && args.length == 4) {
                    int code = (int) args[0];
                    int result = (int) args[1];
                    String page = (args[2] == null) ? null : (String) args[2];
                    String data = (args[3] == null) ? null : (String) args[3];
                    if (resultCallback != null) {
                        resultCallback.onResult(code, result, page, data);
                    }
                }
                return null;
            }
        });

        return requestId;
    }
}
