/*
 * Immutable holder for one PerformanceMarkerLogger reference, set in the constructor.
 */
package app.core;

public final class ConfigWrapper {
    public final PerformanceMarkerLogger delegate;

    public ConfigWrapper(PerformanceMarkerLogger performanceMarkerLogger) {
        this.delegate = performanceMarkerLogger;
    }
}
