package app.core;

/**
 * Marker ids of the performance samples the session starts.
 */
public final class RolloutKeys {
    /** The marker of a user interaction sent as a screen event. */
    public static final int INTERACTION_MASK = 37748736;

    private RolloutKeys() {
    }
}
