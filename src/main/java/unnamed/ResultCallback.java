package unnamed;

/**
 * 操作的结果回调
 */
public interface ResultCallback {

    /**
     * 回调
     * @param code 错误code
     * @param message 错误信息
     */
    void onResult(int code, String message);
}
