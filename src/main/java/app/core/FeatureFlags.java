package app.core;

/**
 * Feature switches read from the same server-sent values as ExperimentGate. config is the flag
 * store whose entries go into the login message; store holds the session's flag values, and a
 * session's clearConnectionData replaces it (through its sink's flagConfig) with a fresh one.
 * Both read the gates under the values the session set.
 */
public final class FeatureFlags {
    public static volatile FlagStore store = new FlagStore(FlagSources.defaults);
    public static volatile FlagStore config = new FlagStore(FlagSources.defaults);
    /** When set, picked and captured photos are queued as paths and decoded later, not at once. */
    public static volatile boolean deferDecoding;
    /** When set, images come through the image pipeline instead of the screen and image cache. */
    public static volatile boolean useImagePipeline;

    /** The session's raw value of flag id (see FlagStore.getFlag), null when none sets one. */
    public static Object getFlag(int id) {
        return store.getFlag(id);
    }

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

    /** The value of id read as a set of bit flags; 0 (no flag) when unset. */
    public static int getFlags(int id) {
        return ExperimentGate.getInt(id);
    }

    public static int getInt(int id, int defaultValue) {
        return ExperimentGate.getInt(id, defaultValue);
    }

    public static long getLong(int id, long defaultValue) {
        return ExperimentGate.getLong(id, defaultValue);
    }

    public static int getIntOrDefault(int id, int defaultValue) {
        return ExperimentGate.getInt(id, defaultValue);
    }
}
