/*
 * Draws text lines onto an image by inflating a layout, filling its text views and image view,
 * capturing the layout as a bitmap and overwriting the file with it. The texts come from a JSON
 * array parsed at construction. apply() decodes the file itself when no bitmap was given. It
 * returns the new path and size, or null on any failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 水印的任务
 */
public class WaterMarkTask {
    /**
     * May be null until apply() decodes it from outputFile.
     */
    public Bitmap bitmap;
    /**
     * Both the source when no bitmap was given and the destination that apply() overwrites.
     */
    public File outputFile;
    public List<String> texts;

    public WaterMarkTask(@NonNull File file, String textJson, @Nullable Bitmap bitmap) {
        this.outputFile = file;
        this.bitmap = bitmap;
        try {
            // The list exists before parsing, so bad JSON leaves it empty and apply() returns
            // null. Empty strings are dropped, so ["a","","b"] gives [a, b].
            this.texts = new ArrayList<>(5);
            JSONArray array = new JSONArray(textJson);
            for (int i = 0; i < array.length(); i++) {
                String text = array.optString(i);
                if (!TextUtils.isEmpty(text)) {
                    this.texts.add(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将bitmap加上水印
     *
     * @return imageResult
     */
    @Nullable
    public ImageResult apply() {
        try {
            // With no texts, the file is left untouched.
            if (this.texts == null || this.texts.size() == 0) {
                return null;

            }
            if (this.bitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                this.bitmap = BitmapFactory.decodeFile(this.outputFile.getAbsolutePath(), options);
            }
            Context context = AMapAppGlobal.getApplication();
            LayoutInflater inflater = LayoutInflater.from(context);
            View waterMarkView = inflater.inflate(R.layout.img_add_text_water_mark, null);
            Bitmap resultBitmap;
            int bitmapWidth = this.bitmap.getWidth();
            // Scales the dimen linearly with image width; for example, a 36px dimen on a
            // 540px-wide image gives 18px.
            float textSizePx = 1.0F * bitmapWidth * context.getResources().getDimension(R.dimen.water_mark_text_size) / 1080.0F;
            for (int i = 0; i < this.texts.size(); i++) {
                // Looks up views by the names text0, text1 and so on. If the layout lacks one,
                // findViewById returns null, the call below throws, and apply() returns null.
                TextView textView = (TextView) waterMarkView.findViewById(context.getResources().getIdentifier("text" + i, "id", context.getPackageName()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                textView.setText(this.texts.get(i));
                textView.setVisibility(View.VISIBLE);
            }
            ((ImageView) waterMarkView.findViewById(R.id.img)).setImageBitmap(this.bitmap);
            // The captured view is the image plus its text, so its height can differ from the
            // source bitmap's.
            resultBitmap = BitmapUtil.captureView(waterMarkView, bitmapWidth, 0);
            // Written as JPEG at quality 100, whatever the input format.
            try (FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile)) {
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            // Reports the size of the image actually written, not the source size.
            ImageResult imageResult = new ImageResult(this.outputFile.getAbsolutePath());
            imageResult.width = resultBitmap.getWidth();
            imageResult.height = resultBitmap.getHeight();
            return imageResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the written file's path; width and height are filled in after construction.
     */
    public static class ImageResult {

        public String path;
        public int width;
        public int height;

        public ImageResult(@NonNull String path) {
            this.path = path;
        }
    }

}
