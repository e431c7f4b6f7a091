package app.core;

/**
 * Debug switches of the screen decoders, read once from the system property
 * facebook.lite.DebugScreens ("true" turns them on).
 */
public final class DebugConfig {
    public static final DebugConfig INSTANCE = new DebugConfig(Boolean.getBoolean("facebook.lite.DebugScreens"));

    /** When set, a container update also moves focus to its initial horizontal-scroll entry. */
    public final boolean enabled;

    public DebugConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
