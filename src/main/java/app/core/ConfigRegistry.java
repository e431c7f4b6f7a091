package app.core;

/**
 * Runs the background work of optional features (BackgroundTask) and tells whether a feature's
 * stored configuration is there yet.
 */
public final class ConfigRegistry {
    private ConfigRegistry() {
    }

    /** Whether a stored configuration value is present (a Boolean counts only when true). */
    public static boolean isSet(Object value) {
        return value instanceof Boolean ? (Boolean) value : value != null;
    }

    /** Runs task on the background thread, after the tasks submitted before it. */
    public static void submit(BackgroundTask task) {
        Dispatcher.INSTANCE.post(task);
    }
}
