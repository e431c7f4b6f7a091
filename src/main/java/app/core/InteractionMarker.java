package app.core;

/**
 * The performance marker that times a user interaction, from the action to the screen it leads
 * to. InteractionTracker runs it as instance 0 of markerId; a screen change that logs its own
 * interaction runs one instance per interaction id, held by an object of this class.
 */
public final class InteractionMarker {
    public static final int markerId = 37748737;

    public final PooledConnection logger;
    public final int instanceId;

    public InteractionMarker(PooledConnection logger, int instanceId) {
        this.logger = logger;
        this.instanceId = instanceId;
    }

    /** Marks, on the tracked interaction, that a screen arrived (its id as the point's data). */
    public static void recordScreen(ScreenKey screenKey) {
        PerformanceLogging.getLogger().markPointKeyValue(markerId, "screen_received", String.valueOf(screenKey.id));
    }
}
