package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.autonavi.utils.graphics.CameraUtil;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes photos with the device camera: the photo is written to a new file in the given folder
 * (shared through the app's FileProvider) and the result comes to the activity's onActivityResult
 * under the given request code; parseResult turns it into the photo's path and orientation.
 */
public class CameraLauncher {

    /**
     * Keys of the map parseResult returns; callers read the photo path and rotation by these
     * names.
     */
    public static final String KEY_PATH = "camera_pic_path";
    public static final String KEY_ORIENTATION = "shooted_orientation";

    /**
     * The file the camera started last writes to.
     */
    public static String sPendingPath;

    /**
     * isShowAlbumAccess also offers the gallery in a chooser; frontCamera asks for the front lens.
     * The callback gets the output path once the camera is started. Throws
     * ActivityNotFoundException when the device has no camera app.
     */
    public static void startCamera(String folder, boolean isShowAlbumAccess, Context context, int requestCode,
                                   Callback<Object> callback, boolean frontCamera) {
        // A context that is not an activity falls back to the top activity, which then gets the
        // result.
        Activity activity = context instanceof Activity ? (Activity) context : AMapAppGlobal.getTopActivity();
        File dir = new File(folder);
        if (!dir.exists()) {
            // Missing folders are created so the camera app has a place to write the file.
            dir.mkdirs();
        }
        // Name made from the current time in milliseconds, e.g. IMG_1700000000000.jpg; two starts
        // in the same millisecond would share a name.
        File output = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is <package>.fileprovider; parseResult compares against the same string to
        // tell a camera result from a gallery pick.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs write access to the content URI to store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (frontCamera) {
            // Camera apps read different extra names for the front lens, so several are set; an
            // app may ignore them all.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        if (isShowAlbumAccess) {
            Intent album = new Intent(Intent.ACTION_PICK);
            album.setType("image/*");
            // The camera intent stays the chooser's main target with its output extra; the gallery
            // is offered as an extra choice.
            Intent chooser = Intent.createChooser(intent, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{album});
            intent = chooser;
        }
        // Stored before launch because the camera usually returns no data when EXTRA_OUTPUT is
        // set; a second start before the result overwrites it.
        sPendingPath = output.getAbsolutePath();
        activity.startActivityForResult(intent, requestCode);
        // Fires right after the launch, before any photo is taken.
        if (callback != null) {
            callback.callback(sPendingPath);
        }
    }

    /**
     * Shows the sample first (exampleJson {picName, title, text}, picture = drawable
     * "example_<picName>"), then starts the camera when the user goes on.
     */
    public static void startCameraWithExample(final String folder, final Context context, final int requestCode,
                                              final Callback<Object> callback, String exampleJson) {
        // Unparsable or null JSON falls back to an empty object, giving a dialog with no title,
        // picture or text.
        JSONObject example;
        try {
            example = new JSONObject(exampleJson);
        } catch (Exception e) {
            example = new JSONObject();
        }
        final Activity activity = context instanceof Activity ? (Activity) context : AMapAppGlobal.getTopActivity();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. 48 px at density 3.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // getIdentifier returns 0 when no drawable has that name, so the picture is then left out.
        int resId = activity.getResources().getIdentifier("example_" + example.optString("picName", ""),
                "drawable", activity.getPackageName());
        if (resId > 0) {
            ImageView picture = new ImageView(activity);
            picture.setAdjustViewBounds(true);
            picture.setImageResource(resId);
            content.addView(picture);
        }
        String text = example.optString("text", "");
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            content.addView(textView);
        }
        // Back and outside touches cannot close it; the only button starts the camera.
        new AlertDialog.Builder(activity)
                .setTitle(example.optString("title", ""))
                .setView(content)
                .setCancelable(false)
                .setPositiveButton("去拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Always without the gallery chooser and without the front-lens extras.
                        startCamera(folder, false, activity, requestCode, callback, false);
                    }
                })
                .show();
    }

    /**
     * {"camera_pic_path": photo path, "shooted_orientation": EXIF rotation in degrees}, or null when
     * no photo was written. A gallery pick from the chooser gives the picked image instead.
     */
    public static Map<String, Object> parseResult(Intent data) {
        Context app = AMapAppGlobal.getApplication();
        String path = null;
        // A data URI from another authority is a gallery pick; our own authority is only the
        // camera echoing the output URI, which sPendingPath covers.
        Uri picked = data != null ? data.getData() : null;
        if (picked != null && !(app.getPackageName() + ".fileprovider").equals(picked.getAuthority())) {
            path = CameraUtil.getImagePath(app, picked);
        }
        // Falls back to the camera file when there was no pick or its path could not be resolved.
        if (TextUtils.isEmpty(path)) {
            path = sPendingPath;
        }
        // Cleared on every call, so a later result cannot reuse this path.
        sPendingPath = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A cancelled capture can leave no file or an empty one; both count as no photo.
        if (!file.isFile() || file.length() <= 0) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_PATH, path);
        result.put(KEY_ORIENTATION, readOrientation(path));
        return result;
    }

    /**
     * EXIF rotation in degrees; normal, mirrored, missing or unreadable orientation gives 0.
     */
    public static int readOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
