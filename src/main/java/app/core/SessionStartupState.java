package app.core;

/**
 * Whether the session's post-start work (StartupRunnable) has been started: on the first session
 * tick while bit 1 of the startup feature flags (setting "session_startup_flags") is set, once.
 */
public final class SessionStartupState {
    /** The startup feature flags. */
    public static final FeatureConfig featureConfig = new FeatureConfig(Config2.getInt("session_startup_flags", 0));
    /** The id the startup task runs under. */
    public static final int taskId = 1;

    public volatile boolean started;

    /** The startup feature flags as read at start. */
    public static final class FeatureConfig {
        public final int flags;

        public FeatureConfig(int flags) {
            this.flags = flags;
        }
    }
}
