package app.core;

/**
 * Tracks the user interaction in progress: what kind it is, the screen and target it came from
 * and when it began; a new interaction replaces the last, and the interaction tracker times it.
 */
public final class MediaMetrics {
    public static final MediaMetrics INSTANCE = new MediaMetrics();

    public Integer kind;
    public int screenId;
    public int targetId;
    public int currentScreenId;
    public String label;
    public int instanceKey;
    public long startedAt;

    public synchronized void beginInteraction(Integer kind, int screenId, int targetId, int currentScreenId, String label, int instanceKey) {
        this.kind = kind;
        this.screenId = screenId;
        this.targetId = targetId;
        this.currentScreenId = currentScreenId;
        this.label = label;
        this.instanceKey = instanceKey;
        this.startedAt = System.currentTimeMillis();
        // The interaction marker runs from the action until the requested screen is shown; the
        // new screen's media are counted in it.
        InteractionTracker.INSTANCE.beginInteraction(kind, screenId, targetId, true, label, instanceKey);
    }
}
