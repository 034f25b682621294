/*
 * Builds its UI in code: a title, an original-image checkbox, a done button for multi-pick, and a
 * multiple-choice list of file names. loadItems fills mItems once in onCreate from the media store
 * and the given folders, filtered by ChooserConfig endings and sorted by modification time.
 * onItemPicked toggles paths in mSelected, and finishWithSelection returns them in pick order and
 * sets PickerBuilder.isOriginalImage from the checkbox.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * In-app media picker started by PickerBuilder: lists the device gallery's and the app folders'
 * images and/or videos (endings from ChooserConfig), newest first. Picking maxCount items (or
 * "完成") returns them as the string list extra "selectItems"; back cancels.
 */
public class MediaPickerActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_IMAGE = "showImage";
    public static final String EXTRA_SHOW_VIDEO = "showVideo";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_SELECT_TYPE = "selectType";
    public static final String EXTRA_IMAGE_DIR = "imageDir";
    public static final String EXTRA_VIDEO_DIR = "videoDir";

    /**
     * Absolute paths in display order. The adapter shows only their file names, so a list position
     * indexes straight into this list.
     */
    public final List<String> mItems = new ArrayList<>();
    /**
     * LinkedHashSet keeps paths in the order they were picked, which is the order handed back.
     */
    public final Set<String> mSelected = new LinkedHashSet<>();
    public int mMaxCount;
    public CheckBox mOriginalCheck;
    public ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean showImage = intent.getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        boolean showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        // Clamped to at least 1: a missing or zero maxCount means a single pick, which finishes
        // the screen at once.
        mMaxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        ChooserConfig config = (ChooserConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        // A default ChooserConfig supplies the file endings when the caller sends none.
        if (config == null) {
            config = new ChooserConfig();
        }
        loadItems(config, showImage, showVideo, intent.getStringExtra(EXTRA_IMAGE_DIR), intent.getStringExtra(EXTRA_VIDEO_DIR));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(titleOf(intent.getStringExtra(EXTRA_TITLE), intent.getIntExtra(EXTRA_SELECT_TYPE, 0)));
        root.addView(titleView);
        // The checkbox exists only when images are shown. Otherwise mOriginalCheck stays null,
        // which finishWithSelection treats as unchecked.
        if (showImage) {
            mOriginalCheck = new CheckBox(this);
            mOriginalCheck.setText("原图");
            root.addView(mOriginalCheck);
        }
        // With mMaxCount 1 the first pick already finishes, so the done button is only added for
        // multi-pick.
        if (mMaxCount > 1) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithSelection();
                }
            });
            root.addView(done);
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String path : mItems) {
            names.add(new File(path).getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void onItemPicked(int position) {
        String path = mItems.get(position);
        // Toggles the path: remove returns false when it was not picked, so it is added, and a
        // second tap unpicks it.
        if (!mSelected.remove(path)) {
            mSelected.add(path);
        }
        // Reaching the limit finishes at once: with maxCount 3, the third distinct pick returns
        // all three.
        if (mSelected.size() >= mMaxCount) {
            finishWithSelection();
        }
    }

    public void finishWithSelection() {
        // With nothing picked, done does nothing and the screen stays open.
        if (mSelected.isEmpty()) {
            return;
        }
        PickerBuilder.isOriginalImage = mOriginalCheck != null && mOriginalCheck.isChecked();
        Intent data = new Intent();
        data.putStringArrayListExtra(PickerBuilder.EXTRA_SELECT_ITEMS, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String titleOf(String title, int selectType) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        // selectType 1 means videos, 2 means images or videos, and any other value means images.
        return selectType == 1 ? "选择视频" : selectType == 2 ? "选择图片或视频" : "选择图片";
    }

    private void loadItems(ChooserConfig config, boolean showImage, boolean showVideo, String imageDir, String videoDir) {
        // A LinkedHashSet keeps a path found both in the media store and in a folder only once.
        Set<String> found = new LinkedHashSet<>();
        if (showImage) {
            queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
            listDir(imageDir, found);
        }
        if (showVideo) {
            queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, found);
            listDir(videoDir, found);
        }
        for (String path : found) {
            // The flags are checked again per path because a folder may hold both kinds. With only
            // images shown, a video-ending file from imageDir is dropped.
            if ((showImage && config.isImage(path)) || (showVideo && config.isVideo(path))) {
                mItems.add(path);
            }
        }
        // Sorted newest first by File.lastModified; comparing b before a reverses the order. A
        // file that no longer exists reports 0 and sorts last.
        Collections.sort(mItems, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
    }

    private void queryMedia(Uri uri, Set<String> found) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    found.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no storage permission or no media provider: the app folders are still listed
        }
    }

    private static void listDir(String dir, Set<String> found) {
        // An empty dir name, or a folder that is missing or unreadable, yields null and adds
        // nothing. Subfolders are not entered.
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                found.add(file.getAbsolutePath());
            }
        }
    }
}
