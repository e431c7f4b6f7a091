package app.core;

/**
 * Logs points of performance markers that experiments compare, to the app's marker logger.
 */
public final class ExperimentLogger {
    private ExperimentLogger() {
    }

    public static void logPoint(int markerId, int instanceKey, String pointName) {
        AppContext.markerLogger().logString(instanceKey, markerId, "experiment_point", pointName);
    }
}
