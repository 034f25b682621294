/*
 * Process-wide singleton mapping int handles to byte arrays; every method synchronizes on the one
 * instance, so the counter and table change together.
 */
package unnamed;

import android.util.SparseArray;

/**
 * 二进制数据句柄表：JS 持有 int 句柄，原生侧按句柄取出 / 释放数据
 */
public final class BinaryHandleManager {

    private static final BinaryHandleManager INSTANCE = new BinaryHandleManager();

    private final SparseArray<byte[]> binaries = new SparseArray<>();
    private int nextHandle = 1;

    public static BinaryHandleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the bytes and returns a new non-zero handle.
     */
    public synchronized int put(byte[] data) {
        // Handles start at 1 and only grow, so 0 is never handed out and released handles are not
        // reused; three puts give 1, 2, 3.
        int handle = nextHandle++;
        binaries.put(handle, data);
        return handle;
    }

    public synchronized byte[] getBinaryData(int handle) {
        // An unknown or released handle gives null.
        return binaries.get(handle);
    }

    public synchronized void release(int handle) {
        // Removing an unknown handle does nothing.
        binaries.remove(handle);
    }
}
