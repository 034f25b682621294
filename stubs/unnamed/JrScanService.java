// Stand-in for the identity-verification SDK's face scan: no such service runs here, so it never reports a pass.
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getMetaInfo answers a JSON of this device and app ("" before init). startScan answers on the main
 * thread, never a success: code "1001" not initialised, "1002" empty certify id, "1003" no camera
 * permission, "1004" no scan service on this device.
 */
public class JrScanService implements JrVerifier {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String getMetaInfo() {
        if (mContext == null) {
            return "";
        }
        try {
            JSONObject meta = new JSONObject();
            meta.put("deviceType", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("model", Build.MODEL);
            meta.put("appName", mContext.getPackageName());
            return meta.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void startScan(String certifyId, final JrCallback callback) {
        final JrResult result = new JrResult();
        if (mContext == null) {
            result.setCode("1001");
            result.setMessage("scan service not initialised");
        } else if (TextUtils.isEmpty(certifyId)) {
            result.setCode("1002");
            result.setMessage("empty certify id");
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            result.setCode("1003");
            result.setMessage("no camera permission");
        } else {
            result.setCode("1004");
            result.setMessage("no face scan service on this device");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
