package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Intervals the server sets for periodic client reports. deviceInfoIntervalMs is the least time
 * between two device info reports; a day until the server says otherwise.
 */
public final class ServerTimeSync {
    private static final ServerTimeSync sInstance = new ServerTimeSync();

    public volatile long deviceInfoIntervalMs = TimeUnit.DAYS.toMillis(1);
    /** One frame in this many is sampled by the renderers' frame-rate logging. */
    public volatile int sampleRate = 100;
    /** The offline log file may grow to this many bytes before it starts over; 100 KB by default. */
    public volatile int maxOfflineLogFileSize = 100 * 1024;

    public static ServerTimeSync getInstance() {
        return sInstance;
    }
}
