package unnamed;

import android.content.Context;

/**
 * Real-person face verification service (looked up through ServiceLocator).
 */
public interface FaceVerifier {

    /**
     * Prepares the service with the given context.
     */
    void init(Context context);

    /**
     * Verifies the person behind token; the result comes once through callback.
     */
    void startVerify(String token, FaceCallback callback);
}
