/*
 * Camera-only page that asks for camera permission as soon as it is set up and, once it is
 * granted, opens the camera at once. With an "example" JSON it uses the example camera launcher;
 * otherwise it uses the base startCameraCapture. The photo comes back through the base
 * onActivityResult flow. isCameraShown is set while arguments are parsed and can be cleared by
 * resetCameraShown, after which onCameraDismissed finishes the page.
 */
package com.valdevia.photograph;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;
import com.valdevia.utils.PermissionUtil;

import java.io.File;

import org.json.JSONObject;

import unnamed.AppFileUtil;
import unnamed.CameraLauncher;
import unnamed.OnlyCameraPresenter;
import unnamed.PermissionHost;
import unnamed.ToastUtil;

public class LaunchOnlyCameraPage extends LaunchBasePage<OnlyCameraPresenter> implements PageTheme.Transparent {

    /**
     * Set true by parseArguments; when it is false, onCameraDismissed closes the page.
     */
    public boolean isCameraShown = false;
    //示例图
    public JSONObject exampleJson;
    //是否弹出相册接入
    public boolean isShowAlbumAccess = false;
    //权限申明文案
    public String permissionDesc = "";

    @Override
    public void parseArguments() {
        super.parseArguments();
        if (pageParams == null) {
            return;
        }
        // Set after the base parse so that reports sent before any camera result, such as a
        // cancel, already carry source 2.
        source = 2;
        exampleJson = (JSONObject) pageParams.getObject("example");
        isCameraShown = true;
        isShowAlbumAccess = pageParams.getBoolean("isShowAlbumAccess");
        permissionDesc = pageParams.getString("permissionDesc");
    }

    @Override
    public boolean isAlbumEnabled() {
        // Path results from this page carry no location fields.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.launch_only_camera_fragment);

    }



    public final void openCamera() {
        try {
            String bizFolder = AppFileUtil.getRootDir() + File.separator + businessName;
            if (exampleJson != null) {
                // The example JSON is passed to the launcher as a string; this branch ignores
                // isShowAlbumAccess.
                CameraLauncher.startCameraWithExample(bizFolder, getContext(), 4096, new Callback<Object>() {
                    @Override
                    public void callback(Object data) {
                        // no-op
                    }

                    @Override
                    public void error(Throwable throwable, boolean isCallbackError) {
                        // no-op
                    }
                }, exampleJson.toString());

            } else {
                startCameraCapture(bizFolder, isShowAlbumAccess);
            }

        } catch (ActivityNotFoundException e) {
            ToastUtil.show("您设备上的照相机功能异常，请确认。");
        }
    }

    public void requestCameraPermission(PermissionHost host) {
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

    @Override
    public OnlyCameraPresenter createPresenter() {
        return new OnlyCameraPresenter(this);
    }

    public void resetCameraShown() {
        isCameraShown = false;
    }

    public void onCameraDismissed() {
        if (!isCameraShown) {
            finish();
        }
    }

    public void setupPage() {
        parseArguments();
        // No view is bound; the permission request starts the camera straight away.
        requestCameraPermission(this);
    }
}
