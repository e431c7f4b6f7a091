package app.core;

/**
 * Lets the marker registry read the time from the logger that owns it.
 */
public final class RegistryCallback {
    public final PerformanceMarkerLogger logger;

    public RegistryCallback(PerformanceMarkerLogger logger) {
        this.logger = logger;
    }

    public long nowMillis() {
        return logger.nowMillis();
    }
}
