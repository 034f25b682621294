/*
 * Static helpers that copy a route bitmap, format coordinates for upload and test strings and
 * lists for emptiness.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 图片、坐标和判空工具
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * 由路线纹理生成路线箭头图标：总是返回新的图片(调用方负责回收)，原图不动
     */
    public static Bitmap copyArrowBitmap(Bitmap src) {
        // A null or recycled source gives null instead of a copy, so callers must handle null.
        if (src == null || src.isRecycled()) {
            return null;
        }
        // getConfig can return null for some formats, so ARGB_8888 is the fallback; mutable true
        // gives a new, editable copy.
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        return src.copy(config, true);
    }

    /**
     * 坐标转为上传格式 "经度,纬度"(6位小数)；坐标为空时抛出异常
     */
    public static String formatLatLng(LatLng latLng) {
        return formatLatLng(latLng, false);
    }

    /**
     * @param allowNull 为true时空坐标返回null,否则抛出异常
     */
    public static String formatLatLng(LatLng latLng, boolean allowNull) {
        if (latLng == null) {
            if (allowNull) {
                return null;
            }
            throw new IllegalArgumentException("latLng is null");
        }
        // Longitude comes first, and Locale.US keeps the decimal separator a dot: lat 39.9, lng
        // 116.4 gives "116.400000,39.900000".
        return String.format(Locale.US, "%.6f,%.6f", latLng.longitude, latLng.latitude);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isListEmpty(List<?> list) {
        // A null list counts as empty, the same as one with no elements.
        return list == null || list.isEmpty();
    }
}
