/*
 * Immutable value object for the keep-alive notification. It holds the target activity's class
 * name, the channel id, the icon resource id, the title and the text, all fixed at construction
 * and read back through getters.
 */
package unnamed;

/**
 * What the keep-alive notification shows and which activity it opens.
 */
public class KeepAliveConfig {

    private final String activityClassName;
    private final String channelId;
    private final int iconResId;
    private final String title;
    private final String content;

    /**
     * No argument is checked here, so nulls are kept exactly as given.
     */
    public KeepAliveConfig(String activityClassName, String channelId, int iconResId, String title, String content) {
        this.activityClassName = activityClassName;
        this.channelId = channelId;
        this.iconResId = iconResId;
        this.title = title;
        this.content = content;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
