package app.core;

import java.util.Random;

/**
 * Samples image-load events for logging: one in the server's sample rate is sent, tagged with
 * appInfo (the app version the log is about).
 */
public final class EventSampler {
    public static final Random random = new Random();

    public final String appInfo;

    public EventSampler(String appInfo) {
        this.appInfo = appInfo;
    }
}
