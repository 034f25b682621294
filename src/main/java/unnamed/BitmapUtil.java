package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image helpers of the photo pages. maxLength is a size in KB: images are decoded and scaled so
 * that their JPEG (quality SAVE_QUALITY) fits in it.
 */
public class BitmapUtil {

    public static final int SAVE_QUALITY = 90;

    /**
     * Decodes path, halved while it has more than maxLength KB × 32 pixels (compress then fits it).
     */
    public static Bitmap decode(String path, int maxLength) {
        BitmapFactory.Options bounds = decodeBounds(path);
        // Non-positive bounds mean the file is missing or is not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // A maxLength below 1 counts as 1 KB; e.g. 200 KB allows 200 × 1024 × 32 = 6,553,600
        // pixels.
        long maxPixels = Math.max(1L, maxLength) * 1024L * 32L;
        int sampleSize = 1;
        // The long cast keeps the product from overflowing. E.g. 4000×3000 at 200 KB: 12,000,000
        // is over the budget, so sampleSize becomes 2 and gives 2000×1500 = 3,000,000.
        while ((long) (bounds.outWidth / sampleSize) * (bounds.outHeight / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * bitmap itself when its JPEG already fits in maxLength KB, else a scaled-down copy that fits.
     */
    public static Bitmap compress(Bitmap bitmap, int maxLength) {
        long maxBytes = Math.max(1L, maxLength) * 1024L;
        Bitmap result = bitmap;
        int size = jpegSize(result);
        // Stops once a side reaches 1 px, so the result can still be larger than maxLength.
        while (size > maxBytes && result.getWidth() > 1 && result.getHeight() > 1) {
            // JPEG size tracks area, so each side is scaled by the square root of the size ratio,
            // and by at most 0.9 so every round shrinks. E.g. 400 KB against 200 KB gives
            // sqrt(0.5) ≈ 0.707.
            float scale = Math.min(0.9f, (float) Math.sqrt((double) maxBytes / size));
            int width = Math.max(1, Math.round(result.getWidth() * scale));
            int height = Math.max(1, Math.round(result.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(result, width, height, true);
            // Intermediate copies are recycled, but the caller's bitmap never is. The returned
            // bitmap may be the input itself.
            if (result != bitmap) {
                recycle(result);
            }
            result = scaled;
            size = jpegSize(result);
        }
        return result;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses the same quality as save, so the measured size is the size of the saved file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, SAVE_QUALITY, out);
        return out.size();
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes bitmap as JPEG to dir/fileName; its path, or null when it cannot be written.
     */
    public static String save(String dir, Bitmap bitmap, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked. A missing dir shows up as an IOException from
            // FileOutputStream, and save then returns null.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, SAVE_QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only outWidth and outHeight are filled; no pixels are decoded, so the returned bitmap is
        // null and is not used.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Base64 (no line breaks) of length bytes of the file from offset; length 0 = to the end.
     * null when the file cannot be read.
     */
    public static String toBase64(String path, long offset, long length) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // available is negative when offset is past the end. A missing file has length 0 and fails
        // isFile.
        long available = file.length() - offset;
        if (!file.isFile() || available < 0) {
            return null;
        }
        // A length over the remainder is cut down to it; e.g. a 1000-byte file from offset 600
        // with length 0 or 500 reads 400 bytes.
        int count = (int) (length > 0 ? Math.min(length, available) : available);
        byte[] bytes = new byte[count];
        try (InputStream in = new FileInputStream(file)) {
            long skipped = 0;
            while (skipped < offset) {
                // skip may skip fewer bytes than asked, so it repeats until offset is reached; no
                // progress means failure.
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    return null;
                }
                skipped += n;
            }
            int read = 0;
            while (read < count) {
                int n = in.read(bytes, read, count - read);
                if (n < 0) {
                    // A file that is shorter than its earlier length ends the read early; only the
                    // bytes read are encoded.
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Lays view out width wide (height wide if height > 0, else as tall as it wants) and draws it.
     */
    public static Bitmap captureView(View view, int width, int height) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the view take its full content height.
        int heightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The height is at least 1 px, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
