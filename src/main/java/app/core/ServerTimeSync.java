package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Intervals the server sets for periodic client reports. deviceInfoIntervalMs is the least time
 * between two device info reports; a day until the server says otherwise.
 */
public final class ServerTimeSync {
    private static final ServerTimeSync sInstance = new ServerTimeSync();

    public volatile long deviceInfoIntervalMs = TimeUnit.DAYS.toMillis(1);

    public static ServerTimeSync getInstance() {
        return sInstance;
    }
}
