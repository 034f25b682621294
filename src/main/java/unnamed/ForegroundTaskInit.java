/*
 * A startup task limited to the main process that runs asynchronously. Its real work is a side
 * effect of getTaskName: it installs an AppHostImpl into the host service found through the
 * ServiceLocator. AppHostImpl answers each host query by delegating to app-wide helpers for the
 * application, top activity, user id, device data, channel, signature and debug flag. Both log
 * methods show a toast, and the share dialog is opened on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.utils.os.UiExecutor;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.global.AMapAppGlobal;
import com.rousetime.android_startup.annotation.MultipleProcess;

import org.json.JSONException;
import org.json.JSONObject;

@MultipleProcess(
        process = "uni.UNI2D076F6"    //执行的主进程
)
public class ForegroundTaskInit extends StartupTask<String> {

    @Nullable
    @Override
    public String getTaskName(@NonNull Context context) {
        // Every call installs a fresh AppHostImpl, replacing whatever host was set before, and
        // then returns the plain class name "ForegroundTaskInit" as the task name.
        ServiceLocator.get(HostService.class).setAppHost(new AppHostImpl());
        return ForegroundTaskInit.class.getSimpleName();
    }

    @Override
    public boolean isAsyncInit() {
        return true;
    }

    @Override
    public boolean isMainProcessOnly() {
        return true;
    }


    public static class AppHostImpl implements AppHost {

        @Override
        public void logInfo(String message) {
            // Like logDebug, this shows the text as a toast rather than writing a log, so the
            // message is visible to the user.
            ToastUtil.show(message);
        }

        @Override
        public Application getApplication() {
            return AMapAppGlobal.getApplication();
        }

        @Override
        public Activity getTopActivity() {
            return AMapAppGlobal.getTopActivity();
        }

        @Override
        public boolean isEnabled() {
            // Returns a constant false, whatever the state of the app.
            return false;
        }

        @Override
        public String getUserId() {
            return AccountManager.getInstance().getUserId();
        }

        @Override
        public String getDeviceId() {
            return ImagePathConfig.getDeviceId();
        }

        @Override
        public String getChannel() {
            return AccessibilityFlags.getChannel();
        }

        @Override
        public void logDebug(String message) {
            ToastUtil.show(message);
        }

        @Override
        public String getDeviceModel() {
            return ImagePathConfig.getDeviceModel();
        }

        @Override
        public boolean isDebugMode() {
            return DebugConfig.isDebug();
        }

        @Override
        public void showShareDialog(ShareManager.ShareInfo shareInfo) {
            // Posted to the UI thread because it starts a page. A null shareInfo does nothing, and
            // a JSONException while building the data ends the run with no dialog.
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (shareInfo != null) {
                        try {
                            JSONObject jsonObject = shareInfo.payload.toJson();
                            // title and message are added to the payload's own JSON and overwrite
                            // any keys with the same names.
                            jsonObject.put("title", shareInfo.title);
                            jsonObject.put("message", shareInfo.message);
                            PageParams pageParams = new PageParams();
                            // The dialog page receives the script page path as "url" and the
                            // merged JSON as the "jsData" string, and it is started from whatever
                            // page is on top.
                            pageParams.put("url", "path://amap_bundle_share/src/pages/BizPassphraseCopiedPage.page.js");
                            pageParams.put("jsData", jsonObject.toString());
                            PageUtils.getTopPage().startPage(Ajx3DialogPage.class, pageParams);
                        } catch (JSONException e) {

                        }
                    }
                }
            });

        }

        @Override
        public String getSign() {
            return DeviceInfo.getSign();
        }
    }
}
