/*
 * Describes Android notification channels and adds each instance to a static registry as it is
 * built. CAR_CHANNEL is registered when the class loads. registerOrderChannel fills its name,
 * importance and description from resources, and createAllChannels then creates the groups and
 * every registered channel on API 26 and later. configure must run first, because an unconfigured
 * spec has a null name and importance 0.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用于通知消息channel管理
 */
public class NotificationChannelSpec {
    /**
     * Keyed by the id passed to the constructor, without the group prefix; the first instance for
     * a key is kept.
     */
    public static HashMap<String,NotificationChannelSpec> REGISTRY = new HashMap<>();

    public static final NotificationChannelSpec CAR_CHANNEL
            = new NotificationChannelSpec(NotificationGroup.ORDER,"car");

    /**
     * 通道类型
     */
    public enum ChannelType {
        FUNCTION, EXPERIENCE,
        NONE;
    }

    public NotificationChannelSpec(NotificationGroup group,String channelId) {
        this.group = group;
        this.channelId = channelId;
        if (group != null) {
            // A group id G and "car" give the channel id "G_car".
            this.channelId = group.getId() + "_" + this.channelId;
        }
        // This uses the constructor argument, which shadows the field, so CAR_CHANNEL is stored
        // under "car".
        if (!REGISTRY.containsKey(channelId)) {
            REGISTRY.put(channelId,this);
        }
    }

    public String channelId;
    public int importance;
    public String description;
    public NotificationGroup group;
    public String channelName;

    public static void registerOrderChannel(Context context) {
        CAR_CHANNEL.configure(context.getString(R.string.noti_group_order), NotificationManager.IMPORTANCE_LOW, ChannelType.FUNCTION,
                context.getString(R.string.noti_channel_desc_route));
    }

    public static void createAllChannels(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Iterator<NotificationChannelSpec> it = REGISTRY.values().iterator();
            List<NotificationChannel> all = new ArrayList<>();
            while (it.hasNext()) {
                NotificationChannel channel = it.next().createChannel();
                if (channel != null) {
                    all.add(channel);
                }
            }
            // Groups are created before the channels that refer to them by id.
            NotificationGroup.createGroups(manager);
            manager.createNotificationChannels(all);
        }
    }

    public final NotificationChannel createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,channelName,importance);
            channel.setDescription(description);
            if (group != null) {
                channel.setGroup(group.getId());
            }
            // Only IMPORTANCE_HIGH gets private lock-screen visibility; default and every other
            // level are secret.
            switch (importance) {
                case NotificationManager.IMPORTANCE_DEFAULT:
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    break;
                case NotificationManager.IMPORTANCE_HIGH:
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    break;
                default:
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    break;
            }
            return channel;
        }
        // Below API 26 no channel is built; createAllChannels also skips null results.
        return null;
    }

    public String getChannelId() {
        return channelId;
    }

    public final void configure(String name, int importance, ChannelType channelType, String description) {
        {
            // Invalid input returns early and keeps the earlier values; channelType is only
            // checked for null.
            if (TextUtils.isEmpty(name) || importance > NotificationManager.IMPORTANCE_MAX || importance < NotificationManager.IMPORTANCE_MIN || channelType == null) {
                return;
            }
            this.channelName = name;
            this.importance = importance;
            this.description = description;
        }
    }

}
