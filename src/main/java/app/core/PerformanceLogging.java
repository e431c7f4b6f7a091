package app.core;

/**
 * Where the app's code finds the performance marker logger: the pooled connection that
 * AppContext builds once (PipelineSupplier) and hands to every caller.
 */
public final class PerformanceLogging {
    private PerformanceLogging() {
    }

    public static PerformanceMarkerLogger getLogger() {
        return AppContext.getConnection();
    }
}
