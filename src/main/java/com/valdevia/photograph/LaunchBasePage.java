/*
 * Shared base for transparent pages that get a photo or video from the camera or the gallery and
 * report it as JSON to a callback. parseArguments must run first, because it fills the fields that
 * every later step reads: the callback, returnType, maxLength, selectType and the watermark
 * settings. onActivityResult finishes the page and then routes camera, gallery or multi-select
 * data to handlers. An image is either sent at once as a file path or Base64 string, or decoded
 * and compressed on a ThreadExecutor worker; a video gets a thumbnail, duration and MD5 on a
 * worker. The workers never call the callback themselves; they post message codes 1, 2 or 3 to
 * PageHandler, which runs the matching send method on the handler's thread.
 */
package com.valdevia.photograph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.utils.graphics.CameraUtil;
import com.autonavi.utils.os.ThreadExecutor;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;
import com.valdevia.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppFileUtil;
import unnamed.BasePresenter;
import unnamed.BitmapUtil;
import unnamed.CameraLauncher;
import unnamed.ChooserConfig;
import unnamed.ImagePathConfig;
import unnamed.LocationHelper;
import unnamed.LocationInfo;
import unnamed.Logger;
import unnamed.PageParams;
import unnamed.PickerBuilder;
import unnamed.ResultParser;
import unnamed.ToastUtil;
import unnamed.VideoUtil;
import unnamed.WaterMarkTask;

public abstract class LaunchBasePage<Presenter extends BasePresenter> extends AbstractBasePage<Presenter>
    implements PageTheme.Transparent {
    /**
     * Static, so the value written by the most recent parseArguments is what every page and
     * PageHandler read; "filepath" (any case) selects path results, and anything else selects
     * Base64.
     */
    public static String returnType = "imgbase64";
    public String resultPath;
    /**
     * Created on the thread that builds the page, so the messages posted by the worker threads are
     * handled there.
     */
    public final Handler handler = new PageHandler(this);
    /**
     * parseArguments clamps this to 10..5000 before it reaches BitmapUtil.decode and compress.
     */
    public int maxLength = 500;// 压缩文件最大长度
    /**
     * Set only from a camera result, and reported as "angle" next to the EXIF location.
     */
    public int shotOrientation;// 拍照旋转角度

    public int needCompress;// 为 1 时直接使用原图，否则压缩
    public PageParams pageParams;
    public String businessName = "";
    public String action;
    public Callback<JSONObject> callback;

    /**
     * parseArguments appends businessName plus a separator to this; compressed and copied images
     * are written under it.
     */
    public String basePath = AppFileUtil.getRootDir() + File.separator;
    public String videoDir = basePath + "video" + File.separator;
    public int source = 1;// 图片来源 0：相册 2：拍照
    public int selectType = 0;// 选择类型 0 选择图片，1 选择视频，2 图片和视频
    public boolean needErrorCallBack = false;
    public boolean isPreview = false;// 是否预览图片
    public boolean frontCamera = false;
    public boolean isWatermark = false;
    public String watermarkList = "";

    /**
     * With isPreview the in-app picker runs; otherwise a system intent is started. Both return
     * under request code 4097, and handleGalleryResult reads each in a different way.
     */
    public void pickFromGallery() {
        if (isPreview) {
            openPickerDialog();
        } else {
            try {
                startActivityForResult(buildPickIntent(), 4097);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("您设备上的相册功能异常，请确认。");
            }
        }
    }

    /**
     * Prefers the photo's own EXIF coordinates and falls back to the current location from
     * LocationHelper for any coordinate that is missing, then adds "lat", "lon" and "angle" to
     * data.
     */
    public final void addExifLocation(JSONObject data, String filePath) {

        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            float[] latLong = new float[2];
            boolean hasLatLong = exif.getLatLong(latLong);
            String exifLatitude = hasLatLong ? String.valueOf(latLong[0]) : null;
            String exifLongitude = hasLatLong ? String.valueOf(latLong[1]) : null;

            // Fetched before the EXIF check, so it is read even when the fallback is not used.
            LocationInfo loc = LocationHelper.getInstance().getLocationInfo(0);
            String latitude;
            String longitude;

            if (exifLatitude == null || "".equals(exifLatitude)) {
                latitude = loc.getLocation().getLatitude() + "";
            } else {
                latitude = exifLatitude;
            }
            if (exifLongitude == null || "".equals(exifLongitude)) {
                longitude = loc.getLocation().getLongitude() + "";
            } else {
                longitude = exifLongitude;
            }
            data.put("lat", latitude);
            data.put("lon", longitude);
            data.put("angle",shotOrientation);

        } catch (Exception e1) {
            // Any failure, such as an unreadable file or a JSON error, leaves data with only the
            // keys put before the throw, and the caller still sends it.
            return;
        }
    }

    /**
     * 多线程压缩图片资源，编码
     *
     * @param filePath 原始图片的路径
     * @param isTmp 是否使用的是原始路径，还是缓存路径
     */
    public final void processBitmapAsync(final String filePath, final boolean isTmp, final int maxLength) {
        // Decoding, compressing and saving all run off the main thread; the result crosses back
        // only through resultPath and message 1.
        ThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // 解码bitmap
                Bitmap bitmap = BitmapUtil.decode(filePath, maxLength);
                if (bitmap == null) {
                    return;
                }
                // 压缩到指定大小
                Bitmap compressed = BitmapUtil.compress(bitmap, maxLength);
                // 判断是否需要回收原图
                if (compressed != bitmap) {
                    BitmapUtil.recycle(bitmap);
                }
                Message msg = new Message();
                msg.what = 1;
                // When watermarking is on, the compressed bitmap is saved under the watermark
                // file's name; otherwise it is saved under the source file's name. In both cases
                // it goes to basePath.
                WaterMarkTask.ImageResult imageResult = applyWatermark(compressed, filePath, isTmp);
                if (imageResult != null) {
                    // 设置路径，使用水印文件的名称
                    resultPath = BitmapUtil.save(basePath, compressed,
                        BitmapUtil.getFileName(imageResult.path));
                    msg.arg1 = imageResult.width;
                    msg.arg2 = imageResult.height;
                } else {
                    // 没有水印，使用原文件的名称
                    resultPath = BitmapUtil.save(basePath, compressed,
                        BitmapUtil.getFileName(filePath));
                    msg.arg1 = compressed.getWidth();
                    msg.arg2 = compressed.getHeight();
                }
                // PageHandler then re-runs resolveOutputPath on resultPath with isTmp true, so no
                // second copy into basePath is made.
                handler.sendMessage(msg);
            }
        });
    }

    /*** ------------------------------------------- Callback ---------------------------------------------------***/
    public void sendCallback(int fileType, int status) {
        // Error and cancel reports go out only when the caller both gave a callback and asked for
        // them with needErrorCallBack. In the calls shown, status -1 marks a user cancel, and 0
        // marks a failure or a back press.
        if (callback == null || !needErrorCallBack) {
            return;
        }
        JSONObject jsBack = new JSONObject();
        try {
            jsBack.put("_action", action);
            jsBack.put("status", status);
            jsBack.put("source",source);
            jsBack.put("filetype",fileType);
            callback.callback(jsBack);
        } catch (JSONException e) {
        }
    }

    /*** ------------------------------------------- Photograph ---------------------------------------------------***/

    public final void openPickerDialog() {
        String filePath = ImagePathConfig.getImageDir();
        String videoPath = ImagePathConfig.getVideoDir();
        // All three cases allow a single item and differ only in the image and video flags; any
        // other selectType opens nothing. The picker returns "selectItems" under request code
        // 4097.
        switch (selectType) {
        case 0:// 选择图片
            PickerBuilder.create().setTitle("")
                .setShowCamera(false)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setConfig(new ChooserConfig())
                .start(AMapAppGlobal.getTopActivity(), 4097, selectType, filePath, videoPath);
            break;
        case 1:// 选择视频
            PickerBuilder.create().setTitle("")
                .setShowCamera(false)
                .showImage(false)
                .showVideo(true)
                .setMaxCount(1)
                .setConfig(new ChooserConfig())
                .start(AMapAppGlobal.getTopActivity(), 4097, selectType, filePath, videoPath);
            break;
        case 2:// 选择图片和视频
            PickerBuilder.create().setTitle("")
                .setShowCamera(false)
                .showImage(true)
                .showVideo(true)
                .setMaxCount(1)
                .setConfig(new ChooserConfig())
                .start(AMapAppGlobal.getTopActivity(), 4097, selectType, filePath, videoPath);
            break;
        }
    }

    /**
     * With no parameters the page finishes and pageParams stays null, and subclasses check that
     * before they read more.
     */
    public void parseArguments() {

        pageParams = getPageParams();
        if (pageParams == null) {
            finish();
            return;
        }

        action = pageParams.getString("_action");

        callback = (Callback<JSONObject>) pageParams.getObject("callback");

        businessName = TextUtils.isEmpty(pageParams.getString("businessName")) ? "" : pageParams.getString("businessName");

        // Each call appends again, so one call per page is expected. For example, businessName
        // "shop" turns root/ into root/shop/.
        basePath += TextUtils.isEmpty(businessName) ? "" : (businessName + File.separator);

        // Overwrites the static default, so a missing key leaves null, and null is treated as
        // Base64.
        returnType = pageParams.getString("returnType");

        needCompress = pageParams.getInt("needCompress",0);

        String len = pageParams.getString("maxLength");

        // Clamps the requested size: "3" becomes 10, "8000" becomes 5000 and "700" stays 700. A
        // non-numeric value makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(len)) {
            int max = Integer.parseInt(len);
            if (max <= 10) {
                maxLength = 10;
            } else if (max >= 5000) {
                maxLength = 5000;
            } else {
                maxLength = max;
            }
        }

        String type = pageParams.getString("selectType");

        // An empty value means images only (0); the value picks the branch in openPickerDialog and
        // buildPickIntent.
        selectType = !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;

        needErrorCallBack = pageParams.getBoolean("needErrorCallBack");

        isPreview = pageParams.getBoolean("isPreview");

        frontCamera = pageParams.getBoolean("frontCamera");

        isWatermark = pageParams.getBoolean("isWatermark");

        watermarkList = pageParams.getString("watermarkList");
    }

    /**
     * A file that is not temporary is copied into basePath under the same name, so the watermark
     * step never works on the caller's original. If the copy throws an IOException, the original
     * file is returned instead.
     */
    public final File copyToBaseDir(@NonNull String filePath, boolean isTmp) {
        File file = new File(filePath);

        if (!isTmp) {
            try {
                File baseFile = new File(basePath, BitmapUtil.getFileName(filePath));
                if (baseFile.getParentFile() != null && !baseFile.getParentFile().exists()) {
                    baseFile.getParentFile().mkdirs();
                }
                AppFileUtil.copyFile(file, baseFile);
                return baseFile;
            } catch (IOException exp) {
                exp.printStackTrace();
                return file;
            }
        }
        return file;
    }

    public final Intent buildPickIntent() {
        Intent intent = new Intent();
        // When called from pickFromGallery, isPreview is false, so the action is GET_CONTENT.
        intent.setAction(isPreview ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
        switch (selectType) {
        case 0:
            intent.setType("image/*");
            break;
        case 1:
            intent.setType("video/*");
            break;
        case 2:
            // The wildcard type together with EXTRA_MIME_TYPES lets the chooser offer both images
            // and videos.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            //1、Action使用Intent.ACTION_GET_CONTENT
            //2、category使用Intent.CATEGORY_OPENABLE
            if ("oppo".equals(Build.BRAND.toLowerCase())) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimetypes = { "image/*", "video/*" };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            }
            break;
        }
        return intent;
    }

    /**
     * Falls back to the unchanged filePath when watermarking is off or WaterMarkTask returns no
     * path.
     */
    public final String resolveOutputPath(@Nullable Bitmap bitmap, @NonNull String filePath, boolean isTmp) {
        WaterMarkTask.ImageResult imageResult = applyWatermark(bitmap, filePath, isTmp);
        if (imageResult == null || TextUtils.isEmpty(imageResult.path)) {
            return filePath;
        }
        return imageResult.path;
    }

    public final boolean isVideoFile(String filePath) {
        String lowerPath = filePath.toLowerCase();
        // Matches case-insensitively on the endings ".mp4", "avi" and "mov"; for example
        // "CLIP.MOV" counts as a video. A null path throws, and callers catch that.
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith("avi") || lowerPath.endsWith("mov");
    }

    public final void handleImageFile(String filePath, boolean isTmp) {
        // The path branch decodes only the image bounds to get its size; the Base64 branch encodes
        // the whole file, watermarked when that is on.
        if (!TextUtils.isEmpty(returnType) && returnType.toLowerCase().equals("filepath")) {
            BitmapFactory.Options opts = BitmapUtil.decodeBounds(filePath);
            sendImagePath(filePath, isTmp, opts.outWidth, opts.outHeight);
        } else {
            sendImageBase64(BitmapUtil.toBase64(resolveOutputPath(null, filePath, isTmp), 0L, 0L));
        }
    }

    public final void handleCameraResult(Intent data) {
        Map<String, Object> result = CameraLauncher.parseResult(data);
        if (result != null) {
            String path = (String) result.get("camera_pic_path");
            // The orientation is unboxed from the result map, so it must be present whenever a
            // path is.
            shotOrientation = (int) result.get("shooted_orientation");

            // needCompress 1 sends the image as it is; any other value goes through asynchronous
            // compression to maxLength.
            if (needCompress == 1) {
                handleImageFile(path, true);
            } else {
                processBitmapAsync(path, true, maxLength);
            }

        } else {
            sendCallback(0, 0);
        }
    }

    public final void handleGalleryResult(Intent data) {
        try {

            if (isPreview) {
                // Preview results come from the in-app picker as a list, and only the first entry
                // is used.
                ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                if (list.size() > 0) {
                    String path = list.get(0);
                    String logText = path + "---是否使用原图" + PickerBuilder.isOriginalImage;
                    if (isVideoFile(path)) {
                        handleVideoFile(path);
                    } else {
                        // Here the picker's static original-image flag decides, not needCompress,
                        // and it is cleared after each image so it does not carry over to the next
                        // pick.
                        if (PickerBuilder.isOriginalImage) {
                            handleImageFile(path, false);
                        } else {
                            processBitmapAsync(path, false, maxLength);
                        }
                        // 清除标志位
                        PickerBuilder.isOriginalImage = false;
                    }
                }
            } else {

                // The system picker returns a content Uri, which CameraUtil turns into a file path
                // before the same video/image split.
                Uri uri = data.getData();
                String path = CameraUtil.getImagePath(AMapAppGlobal.getApplication(), uri);
                String logText = path + "---是否压缩" + needCompress;
                if (isVideoFile(path)) {
                    handleVideoFile(path);
                } else {

                    if (needCompress == 1) {
                        handleImageFile(path, false);
                    } else {
                        processBitmapAsync(path, false, maxLength);
                    }
                }
            }
        } catch (Exception exp) {
            // Any exception along either branch, for example an empty intent or an unresolved
            // path, is logged as addPhotoFail and reported as status 0.
            Map<String, String> args = new ArrayMap<>();
            args.put("action", "addPhotoFail");
            args.put("reason", exp.toString());
            Logger.log("native", "addPhoto", args);
            sendCallback(-1, 0);
        }
    }

    /**
     * Request codes: 4096 is camera, 4097 is gallery, 4098 is multi-select video. The page finishes
     * before the result is processed, and the async work still posts to the handler afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel finishes the page and reports status -1, whatever the request code.
        if (Activity.RESULT_CANCELED == resultCode) {
            finish();
            sendCallback(-1, -1);
            return;
        }
        // The camera request is exempt because its data is handed to CameraLauncher.parseResult
        // even when null, and a null parse is reported from there.
        if (data == null && requestCode != 4096) {
            finish();
            sendCallback(-1, 0);
            return;
        }
        if (Activity.RESULT_OK == resultCode) {

            // Each branch sets source before handling, so the callbacks report 2 for the camera
            // and multi-select and 0 for the gallery.
            switch (requestCode) {
            // 拍照后
            case 4096:
                finish();
                source = 2;
                handleCameraResult(data);
                break;
            // 相册选中后
            case 4097:
                source = 0;
                finish();
                handleGalleryResult(data);
                break;
            case 4098:
                finish();
                source = 2;
                handleMultiSelect(data);
                break;
            }

        }
    }

    /**
     * Only the first back press, with repeat count 0, is consumed; it closes the page and reports
     * status 0.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            sendCallback(-1, 0);
            return true;
        }
        return false;
    }

    /**
     * Only the first parsed path is used, and it is always handled as a video; an empty list sends
     * nothing.
     */
    public final void handleMultiSelect(Intent data) {
        try {
            List<String> medias = ResultParser.parsePaths(data);
            if (medias != null && !medias.isEmpty()) {
                handleVideoFile(medias.get(0));
            }
        } catch (Exception e) {
            sendCallback(1, 0);
        }
    }

    /**
     * Returns null unless watermarking is on and a watermark list was given; otherwise the file is
     * first copied via copyToBaseDir and the watermark is applied to that copy.
     */
    public final WaterMarkTask.ImageResult applyWatermark(@Nullable Bitmap bitmap, @NonNull String filePath, boolean isTmp) {
        if (isWatermark && !TextUtils.isEmpty(watermarkList)) {
            File tmp = copyToBaseDir(filePath, isTmp);
            return new WaterMarkTask(tmp, watermarkList, bitmap).apply();
        }
        return null;
    }

    /**
     * Success payload for images: status 1 and filetype 0; nothing is sent when there is no
     * callback.
     */
    public final void sendImageBase64(String base64) {
        if (callback == null) {
            return;
        }
        JSONObject jsBack = new JSONObject();
        try {
            jsBack.put("_action", action);
            jsBack.put("imgbase64", base64);
            jsBack.put("source",source);
            jsBack.put("status",1);
            jsBack.put("filetype",0);
            callback.callback(jsBack);
        } catch (JSONException e) {
        }
    }

    public final void sendImagePath(String filePath, boolean isTmp, int width, int height) {
        if (callback == null) {
            return;
        }
        // The reported path may be the watermarked copy, while the EXIF lookup below still reads
        // the source file.
        final String finalPath = resolveOutputPath(null, filePath, isTmp);
        JSONObject jsBack = new JSONObject();
        try {
            jsBack.put("_action", action);
            jsBack.put("filepath", ("file://" + finalPath));
            jsBack.put("source",source);
            jsBack.put("status",1);
            jsBack.put("filetype",0);
            // Subclasses decide whether location is attached to path results; Base64 results never
            // carry it.
            if (isAlbumEnabled()) {
                addExifLocation(jsBack, filePath);
            }
            jsBack.put("w",width);
            jsBack.put("h",height);
            callback.callback(jsBack);
        } catch (JSONException e) {
        }
    }
    public abstract boolean isAlbumEnabled();

    /**
     * Both launcher callbacks are empty; the photo comes back through onActivityResult under
     * request code 4096.
     */
    public void startCameraCapture(String filePath, boolean isShowAlbumAccess) {
        CameraLauncher.startCamera(filePath, isShowAlbumAccess, getContext(), 4096, new Callback<Object>() {
            @Override
            public void callback(Object data) {
                // no-op
            }

            @Override
            public void error(Throwable throwable, boolean isCallbackError) {
                // no-op
            }
        }, frontCamera);

    }

    public final void handleVideoFile(String videoPath) {
        // Wrapped so the worker below can read its size and MD5.
        final File file = new File(videoPath);
        // 检测文件是否有效
        if (!file.exists() || file.length() <= 0) {
            // A missing or zero-length file is reported at once as message 3, which becomes
            // sendCallback(1, 0).
            handler.sendEmptyMessage(3);
            return;
        }
        // 开始工作异步线程
        ThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // 创建缩略图
                try {
                    // An empty thumbnail path counts as failure, the same as an exception.
                    String thumbImageFile = VideoUtil.createThumbnail(videoPath, null, null);
                    if (TextUtils.isEmpty(thumbImageFile)) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    // 获取视频时长
                    double duration = VideoUtil.getDuration(getContext(), videoPath);
                    // 准备发送消息给 UI 线程
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("md5", MD5Util.getFileMD5(file));
                    bundle.putString("videoPath", videoPath);
                    bundle.putString("imagePath", thumbImageFile);
                    bundle.putLong("fileSize", file.length());
                    // 视频播放时间统一使用整型数据
                    int videoDuration = (int) Math.floor(duration / 1000d);
                    bundle.putInt("duration", videoDuration);
                    message.setData(bundle);
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    public final void sendVideoInfo(Bundle bundle) {
        // 检测数据是否有效
        if (bundle == null) {
            sendCallback(1, 0);
            return;
        }
        try {
            String fileMD5 = bundle.getString("md5");
            String videoPath = bundle.getString("videoPath");
            String imagePath = bundle.getString("imagePath");
            Long fileSize = bundle.getLong("fileSize");
            int duration = bundle.getInt("duration");
            // 构造JSON数据
            JSONObject json = new JSONObject();
            // 点击回调
            json.put("_action", action);
            json.put("status", 1);
            json.put("source", source);
            json.put("filetype", 1);
            json.put("filemd5", fileMD5);
            json.put("filepath", ("file://" + videoPath));
            json.put("thumbpath", "file://" + imagePath);
            json.put("filesize", fileSize);
            json.put("duration", duration);
            callback.callback(json);
        } catch (Exception exp) {
            sendCallback(1, 0);
        }
    }

    /**
     * Holds the page only weakly, so queued messages do not keep a finished page in memory; a
     * message that arrives after the page is collected is dropped.
     */
    public static class PageHandler extends Handler {

        public WeakReference<LaunchBasePage> pageRef;

        public PageHandler(LaunchBasePage pageObject) {
            this.pageRef = new WeakReference<>(pageObject);
        }

        @Override
        public void handleMessage(Message msg) {
            LaunchBasePage page = pageRef.get();
            if (page == null) {
                return;
            }
            switch (msg.what) {
            case 1:
                // Code 1 comes from processBitmapAsync, with arg1 and arg2 holding the width and
                // height; code 2 carries the video bundle; code 3 marks a video failure.
                if (!TextUtils.isEmpty(returnType) && returnType.toLowerCase().equals("filepath")) {
                    page.sendImagePath(page.resultPath, true, msg.arg1, msg.arg2);
                } else {
                    page.sendImageBase64(BitmapUtil.toBase64(page.resolveOutputPath(null, page.resultPath, true), 0L, 0L));
                }
                break;
            case 2:
                page.sendVideoInfo(msg.getData());
                break;
            case 3:
                page.sendCallback(1, 0);
                break;
            default:
                break;
            }
        }

    }

}
