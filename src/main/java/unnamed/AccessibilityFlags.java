package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

/**
 * The AJX accessibility switch (from prefs / cloud config) and the app's identity values sent with
 * events: signing-certificate digest and distribution channel.
 */
public class AccessibilityFlags {

    /**
     * volatile, so a switch written on one thread is seen by the others.
     */
    public static volatile boolean enabled = false;

    private static final String CHANNEL = "official";

    private static String sAppSign;

    public static String getChannel() {
        return CHANNEL;
    }

    /** MD5 (lower-case hex) of the app's first signing certificate; "" when it has none. */
    @SuppressWarnings("deprecation")
    public static String getAppSign(Context context) {
        // The first result is kept, "" after a failure included, so a failed read is never
        // retried.
        if (sAppSign != null) {
            return sAppSign;
        }
        String sign = "";
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures = null;
            // From API 28 signingInfo replaces the deprecated signatures field. Either way only
            // the first signer is hashed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    signatures = info.signingInfo.getApkContentsSigners();
                }
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures != null && signatures.length > 0) {
                sign = KeyUtils.md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            Logger.getInstance().log("AccessibilityFlags getAppSign failed", e);
        }
        sAppSign = sign;
        return sign;
    }
}
