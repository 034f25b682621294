package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Video helpers of the photo pages, over MediaMetadataRetriever.
 */
public class VideoUtil {

    /**
     * Writes a JPEG of the video's first frame to thumbDir/thumbName (null: the app's image cache
     * dir, as a gallery video's own folder is not writable, and "<video name>_thumb.jpg"); its path,
     * or null when no frame can be had.
     */
    public static String createThumbnail(String videoPath, String thumbDir, String thumbName) {
        // The video file is used only for the default thumbnail name.
        File video = new File(videoPath);
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or unreadable video throws a RuntimeException here. Caught, it sends the
            // code to the ThumbnailUtils fallback.
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            try {
                // release declares IOException on newer APIs. Any failure is ignored so a frame
                // already read is still used.
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        if (frame == null) {
            // This second source is tried only when the retriever gave no frame.
            frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        if (frame == null) {
            return null;
        }
        File dir = new File(thumbDir != null ? thumbDir : ImagePathConfig.getImageCacheDir());
        // The mkdirs result is not checked. A failure shows up as an IOException on opening the
        // file, and then null is returned.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // By default, "clip.mp4" gives "clip.mp4_thumb.jpg". An existing file of that name is
        // overwritten.
        File thumb = new File(dir, thumbName != null ? thumbName : video.getName() + "_thumb.jpg");
        try (OutputStream out = new FileOutputStream(thumb)) {
            // JPEG quality is 80 out of 100.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Duration in milliseconds (0 when unknown); path may be a file path or a content:// uri.
     */
    public static double getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (!TextUtils.isEmpty(path) && path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is milliseconds as text, for example "15023" gives 15023.0. Text that is
            // not a number throws NumberFormatException, which gives 0.
            return TextUtils.isEmpty(duration) ? 0 : Double.parseDouble(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
