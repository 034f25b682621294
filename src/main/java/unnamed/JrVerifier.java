package unnamed;

import android.content.Context;

/**
 * Face scan service for a certify id issued by the server (looked up through ServiceLocator).
 */
public interface JrVerifier {

    void init(Context context);

    /**
     * Meta info of this device, sent to the server to obtain a certify id.
     */
    String getMetaInfo();

    /**
     * The outcome arrives through the callback, not as a return value.
     */
    void startScan(String certifyId, JrCallback callback);
}
