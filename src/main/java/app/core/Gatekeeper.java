package app.core;

/**
 * Gatekeepers known by name, such as the one for a Protocol feature, kept in the app's main
 * preferences as "gatekeeper_" plus the name; and the config holder the startup controller writes
 * client flags into (null until one is installed).
 */
public final class Gatekeeper {
    public static final String KEY_PREFIX = "gatekeeper_";

    public static volatile ConfigHolder configHolder;

    /** Off until the server turns the feature's gatekeeper on. */
    public static boolean isEnabled(Protocol feature) {
        return Config2.getBoolean(KEY_PREFIX + feature.key, false);
    }

    /** Stores the server's answer for the feature's gatekeeper. */
    public static void setEnabled(Protocol feature, boolean enabled) {
        Config2.putBoolean(KEY_PREFIX + feature.key, enabled);
    }
}
