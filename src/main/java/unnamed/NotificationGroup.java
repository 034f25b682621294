/*
 * Declares the notification channel groups, each with an id and a string resource for its visible
 * name. createGroups registers every constant with the NotificationManager so channels can later
 * be placed in them.
 */
package unnamed;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

/**
 * Notification channel groups; a channel's group must be created before the channel.
 */
public enum NotificationGroup {
    ORDER("order", R.string.noti_group_order);

    private final String id;
    private final int nameResId;

    NotificationGroup(String id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public String getId() {
        return id;
    }

    /**
     * Names are read from the application's resources each time this runs, so they follow the
     * configuration in effect at that moment.
     */
    public static void createGroups(NotificationManager manager) {
        for (NotificationGroup group : values()) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup(group.id,
                    AMapAppGlobal.getApplication().getString(group.nameResId)));
        }
    }
}
