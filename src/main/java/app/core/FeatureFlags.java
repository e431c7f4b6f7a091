package app.core;

/**
 * Feature switches read from the same server-sent values as ExperimentGate. config is the flag
 * store whose entries go into the login message; store holds the session's flag values, and a
 * session's clearConnectionData replaces it (through its sink's flagConfig) with a fresh one.
 */
public final class FeatureFlags {
    public static volatile FlagStore store = new FlagStore(FlagSources.defaults);
    public static volatile FlagStore config = new FlagStore(FlagSources.defaults);

    /** Off when unset. */
    public static boolean isEnabled(int id) {
        return ExperimentGate.isEnabled(id);
    }

    public static boolean getBoolean(int id, boolean defaultValue) {
        return ExperimentGate.isEnabled(id, defaultValue);
    }

    /** 0 when unset. */
    public static int getInt(int id) {
        return ExperimentGate.getInt(id);
    }

    public static int getInt(int id, int defaultValue) {
        return ExperimentGate.getInt(id, defaultValue);
    }

    public static int getIntOrDefault(int id, int defaultValue) {
        return ExperimentGate.getInt(id, defaultValue);
    }
}
