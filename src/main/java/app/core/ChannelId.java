package app.core;

/**
 * Notification channels with the small icon their notifications use.
 */
public enum ChannelId {
    DEFAULT(android.R.drawable.stat_notify_chat);

    public final int icon;

    ChannelId(int icon) {
        this.icon = icon;
    }
}
