package core;

/**
 * Settings of the app state logger. Bit 1 of flags lets the main process create the logger; it
 * is on by default. listener, when set, hears the logger's foreground changes.
 */
public final class AppStateLoggerConfig {
    public static final AppStateLoggerConfig settings = new AppStateLoggerConfig(1);
    public static volatile AppStateListener listener;

    public final int flags;

    public AppStateLoggerConfig(int flags) {
        this.flags = flags;
    }
}
