package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyUtils {

    /**
     * The MD5 of the text as 32 lower-case hex digits, usable as a file name.
     */
    public static String toKey(String text) {
        // A null text hashes the four characters "null", so null and "null" give the same key.
        return md5Hex(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The MD5 of the bytes as 32 lower-case hex digits.
     */
    static String md5Hex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff gives 0 to 255, so each byte is exactly two digits, e.g. -1 becomes ff
                // and 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
