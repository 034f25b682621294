/*
 * In-memory gzip of whole byte arrays: compress writes through a GZIPOutputStream into a byte
 * buffer, and decompress reads a GZIPInputStream in 4 KB chunks. Any IOException, such as input
 * without a gzip header or cut short, is logged and gives an empty array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩 & 解压；失败时返回空数组
 */
public class GzipUtil {
    private static final String TAG = "GzipUtil";

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream at the end of the try writes the gzip trailer, so toByteArray must
        // come after it.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            LogUtil.error(TAG, "compress error: " + e.getMessage());
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "decompress error: " + e.getMessage());
            return new byte[0];
        }
        return out.toByteArray();
    }
}
