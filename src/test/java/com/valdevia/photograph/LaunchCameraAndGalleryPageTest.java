/*
 * Exercises LaunchCameraAndGalleryPage, a page another page starts with a callback among its
 * params. It lets the user shoot a photo or pick media, processes the result, answers with one
 * JSON object and closes. Camera and gallery are faked: clicks record the started intents, and
 * shoot() writes a generated JPEG with chosen EXIF tags to the path the page is waiting on.
 * Results are then handed back through the activity as the system would. Replies land in a shared
 * list that reply() polls, because the page's worker posts them later. Native graphics mode makes
 * bitmaps real, so sizes, Base64 bytes and watermark pixels can be checked.
 */
package com.valdevia.photograph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.Callback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.CameraLauncher;
import unnamed.ImagePathConfig;
import unnamed.MediaPickerActivity;
import unnamed.PageEnvironment;
import unnamed.PageParams;
import unnamed.PageRecord;
import unnamed.PageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchCameraAndGalleryPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by every params() callback and drained by reply(), one entry per answer.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    private NewMapActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(NewMapActivity.class, new Intent(app, NewMapActivity.class)).setup().get();
        // Advances the main looper's clock by 600 ms so that work the activity posted with a delay
        // has run before a page is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both permissions are held up front, so the page's flows are tested with access already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A caller's params: its callback, which adds each reply to replies, and the given keys and values. */
    static PageParams params(List<JSONObject> replies, Object... keyValues) {
        PageParams params = new PageParams();
        params.putObject("callback", new Callback<JSONObject>() {
            public void callback(JSONObject result) {
                replies.add(result);
            }

            // Errors are dropped, so a failing page shows up only as a missing reply.
            public void error(Throwable ex, boolean isCallbackError) {
            }
        });
        // Arguments alternate key and value; an odd count makes the lookup of the last key's value
        // throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** The page as another page starts it, with the caller's callback and the given params. */
    private LaunchCameraAndGalleryPage open(Object... keyValues) {
        // Started from the current top page, the new page becomes the top page that is cast below.
        PageUtils.getTopPage().startPage(LaunchCameraAndGalleryPage.class, params(replies, keyValues));
        return (LaunchCameraAndGalleryPage) PageUtils.getTopPage();
    }

    private static boolean isOpen(Object page) {
        // A closed page is gone from the whole stack, so every record is checked, not just the
        // top.
        for (PageRecord record : PageEnvironment.getPageManager().getPageStack().getPages()) {
            if (record.fragment == page) {
                return true;
            }
        }
        return false;
    }

    /** The one reply, once the page's worker has posted it. */
    private JSONObject reply() throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds, idling the main looper each round so the
        // worker's posted reply can run.
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one reply is expected, and removing it leaves the list empty for the next check.
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    private ShadowActivity.IntentForResult started() {
        // Each call takes the next recorded intent, so one is consumed per started camera or
        // gallery.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The camera the page started: the system's image capture, for the page's request code. */
    static ShadowActivity.IntentForResult camera(Activity activity) {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4096, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        return camera;
    }

    /** Clicks the camera row; the camera "takes" a w x h photo and answers as the system camera does. */
    private File shoot(LaunchCameraAndGalleryPage page, int w, int h, String... exif) throws Exception {
        page.cameraItem.performClick();
        ShadowActivity.IntentForResult camera = camera(activity);
        // The launcher's pending path is read after the click, when it holds the file the camera
        // was told to write.
        File photo = new File(CameraLauncher.sPendingPath);
        // The output Uri comes from the file provider and names that same file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("uni.UNI2D076F6.fileprovider", output.getAuthority());
        assertEquals(photo.getName(), output.getLastPathSegment());
        // The photo is written only after the camera intent was recorded, as a real camera would.
        Files.write(photo.toPath(), jpeg(w, h));
        ExifInterface tags = new ExifInterface(photo.getPath());
        for (int i = 0; i < exif.length; i += 2) {
            tags.setAttribute(exif[i], exif[i + 1]);
        }
        tags.saveAttributes();
        // The result has no data intent, since the photo lives at the output Uri given in the
        // request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return photo;
    }

    /** A JPEG: random noise, black bottom quarter (where a watermark's white text goes). */
    private static byte[] jpeg(int w, int h) {
        int[] pixels = new int[w * h];
        Random random = new Random(1);
        // OR-ing with Color.BLACK sets the alpha byte so every noise pixel is opaque, and the
        // fixed seed gives the same image each run; for 1200 x 900 that is 810000 of 1080000
        // pixels.
        for (int i = 0; i < w * h * 3 / 4; i++) {
            pixels[i] = random.nextInt() | Color.BLACK;
        }
        for (int i = w * h * 3 / 4; i < pixels.length; i++) {
            pixels[i] = Color.BLACK;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // Parent directories are created first, since the cache subfolders may not exist yet.
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), bytes).toFile();
    }

    private static String path(JSONObject reply, String key) throws Exception {
        return Uri.parse(reply.getString(key)).getPath();
    }

    /** White watermark text in the black bottom strip. */
    private static boolean watermarked(Bitmap photo) {
        // The scan covers the bottom fifth, which lies inside the black quarter, so a red value
        // above 200 there comes from drawn text, not from the noise.
        for (int y = photo.getHeight() * 4 / 5; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                if (Color.red(photo.getPixel(x, y)) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cameraPhotoIsCompressedWatermarkedAndAnsweredAsPath() throws Exception {
        // maxLength is in KB, and businessName names the folder the saved photo goes into.
        LaunchCameraAndGalleryPage page = open("_action", "photo", "returnType", "filepath", "maxLength", "100",
                "businessName", "receipt", "isWatermark", true, "watermarkList", "[\"京A12345 2024-05-01\"]");
        shoot(page, 1200, 900);

        JSONObject reply = reply();
        // Here status 1 means success, source 2 the camera and filetype 0 an image.
        assertEquals("photo", reply.getString("_action"));
        assertEquals(1, reply.getInt("status"));
        assertEquals(2, reply.getInt("source"));
        assertEquals(0, reply.getInt("filetype"));
        assertTrue(reply.getString("filepath").startsWith("file://" + app.getExternalFilesDir(null) + "/receipt/"));
        Bitmap photo = BitmapFactory.decodeFile(path(reply, "filepath"));
        // The reported w and h match the saved file's decoded size.
        assertEquals(reply.getInt("w"), photo.getWidth());
        assertEquals(reply.getInt("h"), photo.getHeight());
        // The width drops below 1200, so the image was scaled down, not only recompressed, to meet
        // the 100 KB limit.
        assertTrue(photo.getWidth() < 1200);
        assertTrue(watermarked(photo));
        // The page closes itself after answering.
        assertFalse(isOpen(page));
    }

    @Test
    public void galleryPicksAnImageOrAVideo() throws Exception {
        byte[] image = jpeg(300, 200);
        File picked = write(new File(app.getExternalCacheDir(), "DCIM/IMG_1.jpg"), image);
        // With no returnType the image comes back as Base64, and with needCompress "1" its bytes
        // equal the picked file's.
        open("needCompress", "1").galleryItem.performClick();
        ShadowActivity.IntentForResult pick = started();
        // Gallery picks use request code 4097 and ACTION_GET_CONTENT for images.
        assertEquals(4097, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject reply = reply();
        assertEquals(0, reply.getInt("source"));
        assertArrayEquals(image, Base64.decode(reply.getString("imgbase64"), Base64.DEFAULT));

        byte[] clip = "not really an mp4".getBytes();
        // The file is not a real video, so the frame and duration come from the shadow below.
        File video = write(new File(ImagePathConfig.getVideoDir(), "clip.mp4"), clip);
        // the shadow's getFrameAtTime() looks for the frame at time 1
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // A duration of 12500 ms is answered as 12, in whole seconds rounded down.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        open("isPreview", true, "selectType", "1").galleryItem.performClick();
        pick = started();
        assertEquals(4097, pick.requestCode);
        // The started intent is run as MediaPickerActivity, and clicking its first row makes it
        // finish with a result, which is then handed to the map activity as the system would.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick.intent).setup().get();
        picker.mListView.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        reply = reply();
        assertEquals(1, reply.getInt("filetype"));
        assertEquals("file://" + video.getPath(), reply.getString("filepath"));
        // filemd5 is the lowercase hex MD5 of the file bytes, padded to 32 digits so leading zeros
        // stay.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(clip))),
                reply.getString("filemd5"));
        // filesize is the byte count of the file.
        assertEquals(clip.length, reply.getLong("filesize"));
        assertEquals(12, reply.getInt("duration"));
        // The thumbnail is the 64-pixel-wide frame, saved to its own file.
        assertEquals(64, BitmapFactory.decodeFile(path(reply, "thumbpath")).getWidth());

        // images and videos: any type, narrowed to the two
        open("selectType", "2").galleryItem.performClick();
        pick = started();
        assertEquals("*/*", pick.intent.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void cancelAndBackAnswerOnlyWhenAskedAndSheetShowsCaptionAndSample() throws Exception {
        // titleText fills the caption, and the example object fills the sample area's title and
        // text.
        LaunchCameraAndGalleryPage page = open("needErrorCallBack", "true", "titleText", "请拍摄回单",
                "example", new JSONObject("{\"picName\":\"receipt\",\"title\":\"示例\",\"text\":\"四角完整\"}"));
        assertEquals(View.VISIBLE, page.captionView.getVisibility());
        assertEquals("请拍摄回单", page.captionView.getText().toString());
        assertEquals(View.VISIBLE, page.samplePictureContainer.getVisibility());
        assertEquals("示例", page.sampleTitleView.getText().toString());
        assertEquals("四角完整", page.sampleTextView.getText().toString());
        // With needErrorCallBack set, the back key answers status 0, source 1 and filetype -1,
        // then closes the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("{\"status\":0,\"source\":1,\"filetype\":-1}", reply().toString());
        assertFalse(isOpen(page));

        // Boolean true works here like the string "true".
        page = open("needErrorCallBack", true);
        page.cameraItem.performClick();
        // A cancelled camera answers status -1 and closes the page.
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":-1,\"source\":1,\"filetype\":-1}", reply().toString());
        assertFalse(isOpen(page));

        open("needErrorCallBack", true).cameraItem.performClick();
        // The camera reports OK but no photo was written, and the answer is then status 0 with
        // source 2.
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, null);
        assertEquals("{\"status\":0,\"source\":2,\"filetype\":0}", reply().toString());

        // With only the callback given, the caption and sample stay hidden.
        page = open();
        assertEquals(View.GONE, page.captionView.getVisibility());
        assertEquals(View.GONE, page.samplePictureContainer.getVisibility());
        page.cameraItem.performClick();
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
        page = open();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the earlier cancel nor this back key answers, since needErrorCallBack is not
        // set.
        assertTrue(replies.isEmpty());
        assertFalse(isOpen(page));

        // opened with no params at all, it closes
        PageUtils.getTopPage().startPage(LaunchCameraAndGalleryPage.class, null);
        assertFalse(PageUtils.getTopPage() instanceof LaunchCameraAndGalleryPage);
    }

    @Test
    public void originalPhotoCarriesExifLocationAndAngle() throws Exception {
        // returnType "FilePath" with needCompress 1 answers with the original photo file itself.
        File photo = shoot(open("returnType", "FilePath", "needCompress", 1), 400, 300,
                ExifInterface.TAG_GPS_LATITUDE, "33/1,30/1,0/1", ExifInterface.TAG_GPS_LATITUDE_REF, "S",
                ExifInterface.TAG_GPS_LONGITUDE, "151/1,15/1,0/1", ExifInterface.TAG_GPS_LONGITUDE_REF, "E",
                ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(app.getExternalFilesDir(null), photo.getParentFile());
        JSONObject reply = reply();
        assertEquals("file://" + photo.getPath(), reply.getString("filepath"));
        // Latitude 33 degrees 30 minutes with ref "S" is -(33 + 30/60) = -33.5, and longitude 151
        // degrees 15 minutes with ref "E" is 151 + 15/60 = 151.25.
        assertEquals("-33.5", reply.getString("lat"));
        assertEquals("151.25", reply.getString("lon"));
        // ROTATE_90 is answered as angle 90, while w and h stay 400 and 300, the stored pixel
        // size.
        assertEquals(90, reply.getInt("angle"));
        assertEquals(400, reply.getInt("w"));
        assertEquals(300, reply.getInt("h"));
    }

    @Test
    public void galleryImageIsCompressedToMaxLengthAndWatermarkedOnACopy() throws Exception {
        byte[] image = jpeg(1200, 900);
        File picked = write(new File(app.getExternalCacheDir(), "DCIM/IMG_2.jpg"), image);
        Intent data = new Intent().setData(Uri.fromFile(picked));
        // maxLength below 10 KB counts as 10 KB
        open("maxLength", "3").galleryItem.performClick();
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, data);
        byte[] small = Base64.decode(reply().getString("imgbase64"), Base64.DEFAULT);
        // The size lands above 3 * 1024 = 3072 bytes and at most 10 * 1024 = 10240, so the 10 KB
        // floor was used rather than the 3 KB asked for.
        assertTrue(small.length <= 10 * 1024 && small.length > 3 * 1024);
        // Without isWatermark no text is drawn.
        assertFalse(watermarked(BitmapFactory.decodeByteArray(small, 0, small.length)));

        // The string "true" turns the watermark on.
        open("isWatermark", "true", "watermarkList", "[\"签收 张三\"]").galleryItem.performClick();
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, data);
        byte[] marked = Base64.decode(reply().getString("imgbase64"), Base64.DEFAULT);
        assertTrue(watermarked(BitmapFactory.decodeByteArray(marked, 0, marked.length)));
        // The picked file keeps its original bytes, so the watermark went onto a copy.
        assertArrayEquals(image, Files.readAllBytes(picked.toPath()));
    }
}
