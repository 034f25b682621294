/*
 * Turns media store change notifications into screenshot callbacks. init() replaces the single
 * instance and stops the old one first. start() registers one observer on the internal image table
 * and one on the external table. Each change makes query() read the newest row and pass it to
 * onImageAdded(), which filters it through ScreenshotConfig and the last reported path. The
 * observers run on a main-looper Handler, so the checks and callbacks happen on the main thread.
 */
package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images and reports those that look like screenshots
 * (ScreenshotConfig) to the callback, on the main thread, once per path.
 */
public class ScreenshotMonitor {

    public interface Callback {
        void onScreenshot(String imgPath);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

    /**
     * Set by init(); it stays null until init() is first called, so getInstance() can return null.
     */
    private static ScreenshotMonitor sInstance;

    private final Application application;
    private final ScreenshotConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /**
     * Keeps start() and stop() idempotent: observers are registered at most once and only
     * unregistered while registered.
     */
    private boolean started;
    /**
     * Only the most recently reported path is remembered, so a repeated notification for that same
     * image is dropped.
     */
    private String lastPath;

    private final ContentObserver internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    private final ContentObserver externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    private ScreenshotMonitor(Application application, ScreenshotConfig config) {
        this.application = application;
        this.config = config;
    }

    public static synchronized void init(Application application, ScreenshotConfig config) {
        if (sInstance != null) {
            sInstance.stop();
        }
        sInstance = new ScreenshotMonitor(application, config);
    }

    public static synchronized ScreenshotMonitor getInstance() {
        return sInstance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        application.getContentResolver().unregisterContentObserver(internalObserver);
        application.getContentResolver().unregisterContentObserver(externalObserver);
    }

    /** Reports the image if it is a screenshot not reported before. */
    public void onImageAdded(String path, long dateAddedMs, int width, int height) {
        // With no callback set, nothing is reported and lastPath is left unchanged.
        if (!started || callback == null || path == null || path.equals(lastPath)) {
            return;
        }
        if (!config.matches(path, dateAddedMs, width, height)) {
            return;
        }
        // lastPath is set only for a match, so a path rejected now can still be reported later.
        lastPath = path;
        callback.onScreenshot(path);
    }

    private void query(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Rows are sorted newest first, so the first row is the image just added.
            cursor = application.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // DATE_ADDED is in seconds and is multiplied by 1000 to compare with
            // currentTimeMillis; for example, 1700 s becomes 1700000 ms.
            onImageAdded(cursor.getString(0), cursor.getLong(1) * 1000, cursor.getInt(2), cursor.getInt(3));
        } catch (SecurityException e) {
            // no storage permission: nothing can be read
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            // Passing mainHandler makes onChange, and with it the query and the callback, run on
            // the main thread.
            super(mainHandler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            query(contentUri);
        }
    }
}
