package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.utils.graphics.CameraUtil;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the media a picker returned: the in-app picker's "selectItems" list, else the uris of a
 * system picker (several in ClipData, or one in getData()).
 */
public class ResultParser {

    public static List<String> parsePaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        // The in-app picker's list is taken as it is, without uri resolving or the empty-path
        // filter.
        ArrayList<String> items = data.getStringArrayListExtra(PickerBuilder.EXTRA_SELECT_ITEMS);
        if (items != null) {
            paths.addAll(items);
            return paths;
        }
        // When ClipData is present, getData() is not read.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPath(paths, clipData.getItemAt(i).getUri());
            }
        } else {
            addPath(paths, data.getData());
        }
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        // Uris that resolve to no path are dropped, so the list can be shorter than the selection.
        String path = CameraUtil.getImagePath(AMapAppGlobal.getApplication(), uri);
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
    }
}
