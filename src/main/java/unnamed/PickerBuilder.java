package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the in-app media picker (MediaPickerActivity). The picked paths come back to the
 * activity's onActivityResult as the string list extra "selectItems"; isOriginalImage tells whether
 * the user asked for the original image.
 */
public class PickerBuilder {

    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    public static boolean isOriginalImage = false;

    public String title = "";
    public boolean showImage = true;
    public boolean showVideo;
    public int maxCount = 1;
    public ChooserConfig config = new ChooserConfig();

    public static PickerBuilder create() {
        return new PickerBuilder();
    }

    public PickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickerBuilder setShowCamera(boolean showCamera) {
        return this;
    }

    public PickerBuilder showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public PickerBuilder showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public PickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PickerBuilder setConfig(ChooserConfig config) {
        this.config = config;
        return this;
    }

    /**
     * imageDir / videoDir: the app's own media folders, listed besides the device's gallery.
     */
    public void start(Activity activity, int requestCode, int selectType, String imageDir, String videoDir) {
        isOriginalImage = false;
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(MediaPickerActivity.EXTRA_TITLE, title);
        intent.putExtra(MediaPickerActivity.EXTRA_SHOW_IMAGE, showImage);
        intent.putExtra(MediaPickerActivity.EXTRA_SHOW_VIDEO, showVideo);
        intent.putExtra(MediaPickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(MediaPickerActivity.EXTRA_CONFIG, config);
        intent.putExtra(MediaPickerActivity.EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(MediaPickerActivity.EXTRA_IMAGE_DIR, imageDir);
        intent.putExtra(MediaPickerActivity.EXTRA_VIDEO_DIR, videoDir);
        activity.startActivityForResult(intent, requestCode);
    }
}
