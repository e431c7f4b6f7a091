package app.core;

/**
 * The zero-balance fallback: when active, the client connects through the fallback route given
 * by mode.
 */
public final class ZeroBalanceFallback {
    /** How the fallback route is reached; value is what the login message sends. */
    public enum Mode {
        NONE(0),
        ALTERNATE_POOL(1),
        FREE_TIER(2);

        public final int value;

        Mode(int value) {
            this.value = value;
        }
    }

    public volatile boolean active;
    public volatile Mode mode = Mode.NONE;
}
