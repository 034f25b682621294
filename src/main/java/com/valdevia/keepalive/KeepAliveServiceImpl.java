/*
 * Starts and stops the keep-alive service for a singleton registered with the router.
 * startKeepAlive stores the config and binds the service only once, guarded by a volatile flag.
 * When the binding connects, the config's activity class, channel, icon, title and text go to
 * showKeepAliveNotification. stopKeepAlive unbinds and stops the service only while a start is
 * outstanding, and onActivityDestroy routes to it.
 */
package com.valdevia.keepalive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.valdevia.router.interfaces.annotation.RouterService;

import unnamed.KeepAliveApi;
import unnamed.KeepAliveConfig;

@RouterService(interfaces = {KeepAliveApi.class}, singleton = true)
@Keep
public class KeepAliveServiceImpl implements KeepAliveApi {
    private volatile boolean mHasOpenKeepAlive = false;

    private final KeepAliveConnection keepAliveServiceConnection = new KeepAliveConnection();

    private KeepAliveConfig mConfig;

    private void bindKeepAliveService(Activity activity) {
        Intent intent = new Intent(activity, KeepAliveService.class);
        activity.bindService(intent, keepAliveServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void onActivityDestroy(Activity activity) {
        stopKeepAlive(activity);
    }

    @Override
    public void startKeepAlive(KeepAliveConfig config, Activity activity) {
        // The config is replaced even when already started, but it is only read on connect, so the
        // new values take effect at the next bind.
        this.mConfig = config;
        if (mHasOpenKeepAlive) {
            return;
        }
        mHasOpenKeepAlive = true;
        bindKeepAliveService(activity);
    }

    @Override
    public void stopKeepAlive(Activity activity) {
        if (!mHasOpenKeepAlive) {
            return;
        }
        mHasOpenKeepAlive = false;
        // The binding belongs to the activity passed to startKeepAlive, so the same activity is
        // expected here.
        activity.unbindService(keepAliveServiceConnection);
        activity.stopService(new Intent(activity, KeepAliveService.class));
    }

    public class KeepAliveConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only an in-process LocalBinder exposes the service; any other binder is ignored.
            if (iBinder instanceof KeepAliveService.LocalBinder) {
                ((KeepAliveService.LocalBinder) iBinder).getService().showKeepAliveNotification(mConfig.getActivityClassName(), mConfig.getChannelId(), mConfig.getIconResId(), mConfig.getTitle(), mConfig.getContent());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
