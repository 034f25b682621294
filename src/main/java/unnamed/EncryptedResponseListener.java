/*
 * Adds one check on top of ResponseListener's result: in AOS response mode, a result of 1 is kept
 * only when the data parses as a JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * startRequest / uploadBinary 的响应：aos 模式下响应须为 JSON 才算成功。
 * A response of an encrypted request is read as plain text.
 */
public class EncryptedResponseListener extends ResponseListener {

    public final int responseMode;

    public EncryptedResponseListener(int responseMode, boolean hasEncrypt, int encryptType, long startMs,
                                     String requestTag, NetworkBridge bridge, String requestId) {
        super(startMs, requestTag, bridge, requestId);
        this.responseMode = responseMode;
    }

    @Override
    public int getResult(int code, String data) {
        int result = super.getResult(code, data);
        // Any other base result, or any other mode, passes through; e.g. result 1 with data "ok"
        // in AOS mode becomes 0.
        if (result == 1 && responseMode == RequestConfig.RESPONSE_MODE_AOS) {
            try {
                new JSONObject(data);
            } catch (JSONException e) {
                result = 0;
            }
        }
        return result;
    }
}
