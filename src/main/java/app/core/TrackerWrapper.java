package app.core;

/**
 * A reporter that feeds an AttemptTracker: starts, timings and outcomes of module requests.
 */
public final class TrackerWrapper extends EventReporter2 {
    public final AttemptTracker tracker;

    public TrackerWrapper(AttemptTracker tracker) {
        this.tracker = tracker;
    }
}
