package app.core;

/**
 * Logs a notification channel list the gateway sent that could not be parsed.
 */
public final class ChannelSupportLogger {
    private ChannelSupportLogger() {
    }

    public static void logParseError() {
        Analytics2.log(new EventBuilder("fblite_notification_channels_parse_error"));
    }
}
