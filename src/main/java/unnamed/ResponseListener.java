package unnamed;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * 请求结果回调 JS：callback(int code, int result, String page, String data)
 * code 为 HTTP 状态码（无响应时 -1），result 1 成功 0 失败，page 为发起请求的页面标记，
 * data 为响应内容（无响应时为错误信息）
 */
public class ResponseListener implements ResponseCallback {

    public final long startMs;
    public final String requestTag;
    public final NetworkBridge bridge;
    public final String requestId;
    public JsFunctionCallback callback;

    public ResponseListener(long startMs, String requestTag, NetworkBridge bridge, String requestId) {
        this.startMs = startMs;
        this.requestTag = requestTag;
        this.bridge = bridge;
        this.requestId = requestId;
    }

    public void setCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        String data = response.getBodyString();
        int code = response.getStatusCode();
        // Result is 1 only for a 2xx code; the body is passed on whatever the code.
        deliver(code, getResult(code, data), data);
    }

    @Override
    public void onFailure(HttpRequest request, Exception e) {
        // -1 marks that no response came. The data is the exception message, or "" when no
        // exception is given. A null message becomes the text "null".
        deliver(-1, 0, e == null ? "" : String.valueOf(e.getMessage()));
    }

    public int getResult(int code, String data) {
        return code >= 200 && code < 300 ? 1 : 0;
    }

    /**
     * Stores the data for getResponse, then answers the callback.
     */
    public final void deliver(int code, int result, String data) {
        // The data is kept on the request's config for getResponse; nothing is kept when no config
        // is held for requestId.
        RequestConfig config = bridge.requests.get(requestId);
        if (config != null) {
            config.setResponse(data);
        }
        // The cost is the wall time since startMs.
        Logger.getInstance().log("request " + requestId + " code:" + code + " result:" + result
                + " cost:" + (System.currentTimeMillis() - startMs) + "ms", null);
        // Without a callback the data is only stored and logged.
        if (callback != null) {
            callback.callback(code, result, requestTag, data);
        }
    }
}
