/*
 * Checks that the keep-alive API, fetched from the service locator, binds KeepAliveService and
 * puts it in the foreground with a notification built from the given config. It also checks that
 * stopping unbinds and stops the service. setUp creates the service, registers its binder so a
 * bind from the app receives it, and sets up a plain activity used as the context for start and
 * stop. Further checks cover a repeated start, which only updates the notification, and a repeated
 * stop, which does nothing more.
 */
package com.valdevia.keepalive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.KeepAliveApi;
import unnamed.KeepAliveConfig;
import unnamed.NotificationChannelSpec;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<KeepAliveService> service;
    private Activity activity;
    private KeepAliveApi api;

    @Before
    public void setUp() {
        // The system hands the bound service's binder to the connection.
        service = Robolectric.buildService(KeepAliveService.class).create();
        // The service's onBind is called here with a null intent, and the binder it returns is
        // what a bind to this component receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KeepAliveService.class),
                service.get().onBind(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = ServiceLocator.get(KeepAliveApi.class);
    }

    private static KeepAliveConfig config(String title) {
        // The arguments are the class the notification opens, the channel id, the icon, the title
        // and the text, as the checks on the shown notification confirm.
        return new KeepAliveConfig(SplashActivity.class.getName(), NotificationChannelSpec.CAR_CHANNEL.getChannelId(),
                R.drawable.v3_icon, title, "running");
    }

    @Test
    public void startShowsOngoingNotificationOpeningTheActivityAndStopEndsIt() {
        api.startKeepAlive(config("On duty"), activity);
        // The notification is checked only after the main looper runs, since the connection
        // callbacks arrive there.
        shadowOf(getMainLooper()).idle();

        assertEquals(99910001, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("order_car", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("On duty", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Android 12+ takes only a PendingIntent that states its mutability.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Stopping both unbinds and stops the service; the foreground state ends only once the
        // service is destroyed.
        api.stopKeepAlive(activity);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void startWhileStartedOnlyUpdatesConfigAndStopIsOneShot() {
        api.startKeepAlive(config("first"), activity);
        // The second start binds no second connection, yet the shown notification takes the newer
        // title.
        api.startKeepAlive(config("second"), activity);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("second", shadowOf(service.get()).getLastForegroundNotification().extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());

        api.stopKeepAlive(activity);
        // The second stop adds no further unbind.
        api.stopKeepAlive(activity);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // After a stop, a new start again leaves exactly one bound connection.
        api.startKeepAlive(config("again"), activity);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        api.stopKeepAlive(activity);
        shadowOf(getMainLooper()).idle();
    }
}
