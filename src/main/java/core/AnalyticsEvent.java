package core;

import app.core.Analytics2;

/**
 * An analytics event with typed extras, logged through the app's analytics queue.
 */
public class AnalyticsEvent extends Analytics2 {
    public AnalyticsEvent(String name) {
        super(name);
    }

    public AnalyticsEvent putBool(String key, boolean value) {
        addExtra(key, value);
        return this;
    }

    public AnalyticsEvent putInt(String key, int value) {
        addExtra(key, value);
        return this;
    }

    /** Logs the event with the given kind, on the caller's thread. */
    public static void log(Analytics2 event, Integer kind) {
        Analytics2.logWithType(event, kind);
    }
}
