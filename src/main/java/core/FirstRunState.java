package core;

/**
 * Whether this launch is the first run after install. ClientApplication computes it once, under
 * this class's lock, from the stored "first_app_run_state".
 */
public final class FirstRunState {
    public static volatile boolean isFirstRun;
    public static volatile boolean done;
}
