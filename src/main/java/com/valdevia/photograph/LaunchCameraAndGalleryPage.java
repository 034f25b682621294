/*
 * Transparent sheet page that lets the user take a photo or pick one from the gallery, then hands
 * the result to the base class flow. setupPage must run after onAttach has set the layout: it
 * parses arguments first, because initViews reads the title and example fields they fill. Taps on
 * the camera or gallery item ask for the matching permission, and only a granted permission opens
 * the camera or the picker. Tapping the container or the cancel button closes the page, while the
 * caption swallows its own taps.
 */
package com.valdevia.photograph;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;
import com.valdevia.utils.PermissionUtil;

import java.io.File;

import org.json.JSONObject;

import unnamed.AppFileUtil;
import unnamed.CameraPresenter;
import unnamed.PermissionHost;
import unnamed.ToastUtil;

/**
 * Adds title, example and permission-text options to the base arguments, and enables EXIF location
 * on path results.
 */
public class LaunchCameraAndGalleryPage extends LaunchBasePage<CameraPresenter> implements PageTheme.Transparent {

    /**
     * 页面参数
     */
    //是否弹出相册接入
    public boolean isShowAlbumAccess = false;
    /**
     * A non-empty title shows the caption and divider and gives the camera item a white
     * background.
     */
    public String titleText = "";
    //示例图的信息
    public JSONObject exampleJson;
    public String picName;
    public String sampleText;
    public String sampleTitle;
    //权限申明文案
    public String permissionDesc;
    /**
     * 页面View
     */
    public View launchContainer;
    public View cameraItem;
    public TextView captionView;
    public View cancelButton;
    public View galleryItem;
    public TextView sampleTextView;
    public TextView sampleTitleView;
    public ImageView samplePictureView;
    public View samplePictureContainer;

    @Override
    public void parseArguments() {
        // super calls finish and returns when there are no params, which leaves pageParams null.
        super.parseArguments();
        if (pageParams == null) {
            return;
        }
        titleText = pageParams.getString("titleText");
        exampleJson = (JSONObject) pageParams.getObject("example");
        if (exampleJson != null) {
            picName = exampleJson.optString("picName", "");
            sampleText = exampleJson.optString("text", "");
            sampleTitle = exampleJson.optString("title", "");
        }
        isShowAlbumAccess = pageParams.getBoolean("isShowAlbumAccess");
        permissionDesc = pageParams.getString("permissionDesc");
    }

    @Override
    public boolean isAlbumEnabled() {
        // Path results from this page get "lat", "lon" and "angle" through addExifLocation.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.launch_camera_and_gallery_fragment);
    }

    public final void openCamera() {
        try {
            // No trailing separator is added here, unlike basePath.
            String bizFolder = AppFileUtil.getRootDir() + File.separator + businessName;
            startCameraCapture(bizFolder, isShowAlbumAccess);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("您设备上的照相机功能异常，请确认。");
        }
    }

    /**
     * requestCode is not passed on; the camera always uses 4096 through startCameraCapture.
     */
    public void requestCameraPermission(PermissionHost host, int requestCode) {
        if (null == host) {
            return;
        }

        PermissionUtil.PermissionCallback onPermissionResult = new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                openCamera();
            }
        };

        PermissionUtil.requestCamera(host, permissionDesc, onPermissionResult);
    }

    public void requestGalleryPermission(PermissionHost host) {
        if (null == host) {
            return;
        }

        PermissionUtil.PermissionCallback onPermissionResult = new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                pickFromGallery();
            }


        };

        // Once access is granted, pickFromGallery chooses between the in-app picker and the system
        // intent based on isPreview.
        PermissionUtil.requestAlbum(host, permissionDesc, onPermissionResult);
    }

    @Override
    public CameraPresenter createPresenter() {
        return new CameraPresenter(this);
    }


    /*** ------------------------------------------- View ---------------------------------------------------***/
    public final void initViews(View view) {
        //初始化View
        launchContainer = view.findViewById(R.id.launch_camera_container);
        cameraItem = view.findViewById(R.id.camera_item);
        galleryItem = view.findViewById(R.id.gallery_item);
        captionView = (TextView) view.findViewById(R.id.caption);
        sampleTextView = (TextView) view.findViewById(R.id.tvSampleText);
        sampleTitleView = (TextView) view.findViewById(R.id.tvSampleTitle);
        samplePictureView = (ImageView) view.findViewById(R.id.ivSamplePicture);

        final View dividerView = view.findViewById(R.id.divider_middle_1);
        samplePictureContainer = view.findViewById(R.id.llSamplePicture);

        cancelButton = view.findViewById(R.id.cancel_button);

        // The container's listener closes the page, so the caption below gets an empty listener to
        // keep its taps from doing the same.
        NoDBClickUtil.setOnClickListener(launchContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(titleText)) {
            captionView.setText(titleText);
            captionView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            cameraItem.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            captionView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            cameraItem.setBackgroundResource(R.drawable.bottom_dialog_bg);
        }

        if (exampleJson != null) {
            samplePictureContainer.setVisibility(View.VISIBLE);
            sampleTextView.setText(sampleText);
            sampleTitleView.setText(sampleTitle);
            //根据名称动态读取图片ID
            int resId = getContext().getResources().getIdentifier("example_" + picName, "drawable", getContext().getPackageName());
            if (resId > 0) {
                samplePictureView.setImageResource(resId);
            }
        } else {
            samplePictureContainer.setVisibility(View.GONE);
        }
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截
            }
        });
        NoDBClickUtil.setOnClickListener(cameraItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission(LaunchCameraAndGalleryPage.this, 4096);
            }
        });

        NoDBClickUtil.setOnClickListener(galleryItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGalleryPermission(LaunchCameraAndGalleryPage.this);
            }
        });

        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parsing must come before initViews, which reads titleText and exampleJson.
     */
    public void setupPage() {
        parseArguments();
        initViews(getContentView());
    }
}
