/*
 * After app startup under Robolectric, the "order_car" notification channel must already exist in
 * the "order" group. It must carry the group's name string, the route description, low importance
 * and secret lock-screen visibility. Nothing in the test creates the channel, so it has to come
 * from application startup.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.autonavi.minimap.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelSpecTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startedAppLeavesTheOrderChannelInItsGroupWithItsStrings() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // The group is read through the shadow, and its name is the same string the channel uses.
        assertEquals(app.getString(R.string.noti_group_order), shadowOf(nm).getNotificationChannelGroup("order").getName());
        NotificationChannel channel = nm.getNotificationChannel("order_car");
        assertEquals("order", channel.getGroup());
        assertEquals(app.getString(R.string.noti_group_order), channel.getName());
        assertEquals(app.getString(R.string.noti_channel_desc_route), channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(Notification.VISIBILITY_SECRET, channel.getLockscreenVisibility());
    }
}
