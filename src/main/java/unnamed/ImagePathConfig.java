package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * Brand and path configuration of the app: button colours of the splash, the H5 base URL, the
 * app's URI scheme, the image / video directories, and the device values handed to host modules.
 */
public class ImagePathConfig {

    /**
     * Colours are #RRGGBB strings.
     */
    private static final String GRADIENT_START = "#FF8A3D";
    private static final String GRADIENT_END = "#FF5A1F";
    private static final String TEXT_COLOR = "#FFFFFF";
    private static final String STROKE_COLOR = "#FF6A2B";
    /** H5 host of the agreement pages, without a trailing slash. */
    private static final String BASE_URL = "https://h5.example.com";
    /**
     * The bare scheme name, without "://".
     */
    private static final String SCHEME = "valdeviafreight";

    public static String getGradientStart() {
        return GRADIENT_START;
    }

    public static String getGradientEnd() {
        return GRADIENT_END;
    }

    public static String getTextColor() {
        return TEXT_COLOR;
    }

    public static String getStrokeColor() {
        return STROKE_COLOR;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getScheme() {
        return SCHEME;
    }

    /** Image cache directory in the app's cache dir (created on demand). */
    public static String getImageCacheDir() {
        return dir(AMapAppGlobal.getApplication().getCacheDir(), "image_cache");
    }

    /** Directory for taken / picked images in the app's files dir (created on demand). */
    public static String getImageDir() {
        return dir(new File(AppFileUtil.getRootDir()), "image");
    }

    /** Directory for recorded / picked videos in the app's files dir (created on demand). */
    public static String getVideoDir() {
        return dir(new File(AppFileUtil.getRootDir()), "video");
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceId();
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    /**
     * A failed mkdirs is not reported; the path is returned either way, so the folder may still be
     * missing.
     */
    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
