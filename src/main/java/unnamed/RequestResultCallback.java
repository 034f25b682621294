package unnamed;

/**
 * 请求结果的回调接口
 * <p>Callback interface of  result of the request</p>
 */
public interface RequestResultCallback {
    /**
     * 回调结果result,statusCode
     * <p>Callback result, statusCode</p>
     */
    void onResult(CallbackResult result, int statusCode);
}
