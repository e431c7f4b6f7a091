package app.core;

/**
 * The user's notification settings: whether sound, vibration, the light and message
 * notifications are turned off. refresh() re-reads them from the stored settings.
 */
public final class ChannelSettings {
    public volatile boolean soundDisabled;
    public volatile boolean vibrationDisabled;
    public volatile boolean lightsDisabled;
    public volatile boolean messagesDisabled;

    public final void refresh() {
        soundDisabled = Config2.getBoolean("notification_sound_disabled");
        vibrationDisabled = Config2.getBoolean("notification_vibration_disabled");
        lightsDisabled = Config2.getBoolean("notification_lights_disabled");
        messagesDisabled = Config2.getBoolean("notification_messages_disabled");
    }
}
