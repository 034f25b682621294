// Stand-in for the identity-verification SDK's real-person face check: no such service runs here, so it never reports a pass.
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Answers each request on the main thread with why it cannot pass: status -1 for a bad call
 * (code "-1" not initialised, "-2" empty token), status 2 otherwise (code "-3" no camera
 * permission, "-4" no verification service on this device).
 */
public class FaceVerifyService implements FaceVerifier {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void startVerify(String token, final FaceCallback callback) {
        final FaceResult result = check(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    private FaceResult check(String token) {
        if (mContext == null) {
            return new FaceResult(-1, "error", "-1", "face verifier not initialised");
        }
        if (TextUtils.isEmpty(token)) {
            return new FaceResult(-1, "error", "-2", "empty verify token");
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return new FaceResult(2, "not passed", "-3", "no camera permission");
        }
        return new FaceResult(2, "not passed", "-4", "no face verification service on this device for token " + token);
    }
}
