package app.core;

/**
 * Whether the process is still starting up. Startup counts from the Clock origin until
 * finishStartup is called, or until STARTUP_WINDOW_MS have passed when nothing finishes it.
 */
public final class StartupState {
    /** Upper bound of the startup period when it is never finished explicitly. */
    public static final long STARTUP_WINDOW_MS = 30000L;

    public static volatile boolean finished;

    public static boolean isDuringStartup() {
        return !finished && Clock.now() < STARTUP_WINDOW_MS;
    }

    public static void finishStartup() {
        finished = true;
    }
}
