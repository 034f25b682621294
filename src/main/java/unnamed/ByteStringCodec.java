package unnamed;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 跨 JS 桥传递二进制数据时使用的字符串形式：Base64（无换行）
 */
public class ByteStringCodec {

    /**
     * No line breaks are inserted, so the text stays one line across the bridge.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * null or empty gives a zero-length array
     */
    public static byte[] decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return new byte[0];
        }
        // Text that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
