package core;

/**
 * The event ClientApplication.onTrimMemory logs with the trim level and the process's memory use.
 */
public final class LowMemoryEvent extends AnalyticsEvent {
    public LowMemoryEvent(String name) {
        super(name);
    }
}
