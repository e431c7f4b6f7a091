package core;

/**
 * The furthest startup stage the process has reached, published as AppContext.startupStages.
 * Stages only move forward: 1 when the app controller's onCreate starts, 2 when the startup
 * events are delivered, 3 when startup is complete.
 */
public final class StartupStageTracker {
    public static final int STARTUP_EVENTS = 2;
    public static final int COMPLETE = 3;

    public volatile int stage;

    /**
     * Moves to the given stage; a stage at or below the current one leaves it unchanged.
     */
    public synchronized void advance(int next) {
        if (next > stage) {
            stage = next;
        }
    }
}
