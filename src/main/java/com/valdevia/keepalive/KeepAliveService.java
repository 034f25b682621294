/*
 * Runs a bound, sticky service that keeps the app in the foreground with an ongoing notification.
 * A client binds, gets the instance through LocalBinder and calls showKeepAliveNotification. That
 * method builds a notification that opens a given activity, posts it and promotes the service to
 * the foreground. The static notificationId starts at 10000 and becomes 99910001 after the first
 * foreground start; clearForeground drops the foreground state and sets it back to 10000. One
 * device brand and model on Android 7.0/7.1 gets an extra explicit notify or cancel alongside each
 * foreground change.
 */
package com.valdevia.keepalive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * 用于保活的Service，启动前台的Notification。
 */
public class KeepAliveService extends Service {

    public String titleText;

    public String contentText;

    public final LocalBinder binder = new LocalBinder();

    public NotificationManager notificationManager;

    /**
     * Static, so it is shared by every instance of the service.
     */
    public static int notificationId = 10000;

    public int iconResId;

    /**
     * True only when brand and model both match and the SDK level is 24 or 25.
     */
    public static boolean isSmartisanOs() {
        return "SMARTISAN".equalsIgnoreCase(Build.BRAND) && "OS105".equalsIgnoreCase(Build.MODEL) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1);
    }

    public final void clearForeground() {
        if (isSmartisanOs()) {
            // 1.停止前台服务--参数：表示是否移除之前的通知
            stopForeground(true);
            // 取消通知
            notificationManager.cancel(notificationId);
        } else {
            // 1.停止前台服务--参数：表示是否移除之前的通知
            stopForeground(true);
        }
        // Puts the id back to its starting value, so the next show call starts from 10000 again.
        notificationId = 10000;
    }

    /**
     * The cached values become 0 and empty strings, which the next show call compares against.
     */
    public void resetState() {
        clearForeground();
        iconResId = 0;
        titleText = "";
        contentText = "";
    }

    public final void startForegroundNotification(Notification notification) {
        if (isSmartisanOs()) {
            //系统为锤子手机的情况下启动前台服务后再发送通知
            startForeground(notificationId, notification);
            notificationManager.notify(notificationId, notification);
        } else {
            startForeground(notificationId, notification);
        }
    }

    public void showKeepAliveNotification(String sourceClassName, String channelId, int iconResId, String titleText, String contentText) {
        // Calling again with the same icon, title and text keeps the current foreground
        // notification; any change clears it first.
        if (this.iconResId != iconResId || !TextUtils.equals(titleText, this.titleText) || !TextUtils.equals(contentText, this.contentText)) {
            clearForeground();
        }
        this.iconResId = iconResId;
        this.titleText = titleText;
        this.contentText = contentText;

        Intent notificationIntent = new Intent();
        notificationIntent.setComponent(new ComponentName(this, sourceClassName));
        // Brings an existing instance of the activity forward instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12+ requires the mutability flag to be given.
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Bundle bundle = new Bundle();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), iconResId))
                .setSmallIcon(getApplicationInfo().icon)
                .setTicker(titleText)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(titleText)
                .setContentText(contentText)
                .setContentIntent(pi)
                .setExtras(bundle)
                .setAutoCancel(false)
                .setOngoing(true);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // 告诉系统，创建一条通知
        notificationManager.notify(notificationId, notification);

        // Starts the foreground under the current id (10000 at first), then switches to 99910001
        // and starts again with a freshly built copy. Any failure is swallowed, leaving only the
        // notification posted above.
        try {
            // 启动前台service
            startForeground(notificationId, notification);
            notificationId = 99910001;
            startForegroundNotification(notificationBuilder.build());
        } catch (Throwable t) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        resetState();
    }

    /**
     * Returns the service object itself, which only works for clients in the same process.
     */
    public class LocalBinder extends Binder {

        public KeepAliveService getService() {
            return KeepAliveService.this;
        }
    }

}
