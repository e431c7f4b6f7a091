package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide state of the video features: the video event log and the services the views share
 * (the device orientation tracker). The instance is also the lock video state packets are built
 * under.
 */
public final class AppState {
    public static final AppState instance = new AppState();

    /** Logs kept for the session. */
    public static final class DataLayer {
        public final VideoEventLog videoEvents = new VideoEventLog();
    }

    /** Shared helpers of the video views. */
    public static final class Services {
        /** The device orientation last seen (0 portrait, 1 landscape; -1 unknown). */
        public final AtomicInteger orientation = new AtomicInteger(-1);

        public final AtomicInteger getOrientationTracker() {
            return this.orientation;
        }
    }

    public final DataLayer dataLayer = new DataLayer();
    public final Services services = new Services();

    private AppState() {
    }

    public final Services getServices() {
        return this.services;
    }
}
