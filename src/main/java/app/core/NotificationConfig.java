package app.core;

/**
 * Holds the one ChannelSettings every notification reads.
 */
public final class NotificationConfig {
    public static final ChannelSettings settings = new ChannelSettings();
}
