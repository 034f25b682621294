package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.autonavi.minimap.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelSpecTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationChannelSpec car = NotificationChannelSpec.CAR_CHANNEL;

    @After
    public void restore() {
        NotificationChannelSpec.registerOrderChannel(app);
    }

    @Test
    public void orderChannelIsCreatedInItsGroupWithItsStrings() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationChannelSpec.registerOrderChannel(app);
        NotificationChannelSpec.createAllChannels(nm);

        assertEquals(app.getString(R.string.noti_group_order), shadowOf(nm).getNotificationChannelGroup("order").getName());
        NotificationChannel channel = nm.getNotificationChannel("order_car");
        assertEquals("order", channel.getGroup());
        assertEquals(app.getString(R.string.noti_group_order), channel.getName());
        assertEquals(app.getString(R.string.noti_channel_desc_route), channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals(Notification.VISIBILITY_SECRET, channel.getLockscreenVisibility());
    }

    @Test
    public void configureKeepsLastValidValuesAndFirstSpecOfAnIdStays() {
        NotificationChannelSpec.registerOrderChannel(app);
        car.configure("", NotificationManager.IMPORTANCE_HIGH, NotificationChannelSpec.ChannelType.FUNCTION, "d");
        car.configure("n", 6, NotificationChannelSpec.ChannelType.FUNCTION, "d");
        car.configure("n", NotificationManager.IMPORTANCE_HIGH, null, "d");
        assertEquals(app.getString(R.string.noti_group_order), car.createChannel().getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, car.createChannel().getImportance());

        car.configure("n", NotificationManager.IMPORTANCE_HIGH, NotificationChannelSpec.ChannelType.EXPERIENCE, "d");
        assertEquals(Notification.VISIBILITY_PRIVATE, car.createChannel().getLockscreenVisibility());

        new NotificationChannelSpec(null, "car");
        assertEquals(car, NotificationChannelSpec.REGISTRY.get("car"));
    }
}
