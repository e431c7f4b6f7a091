package app.core;

/**
 * Decides whether a screen event is traced: it is when the sampler collects and the event names
 * an instance (not -1); a traced event starts a sample of the marker.
 */
public final class Rollout {
    private Rollout() {
    }

    public static boolean isTracked(int instanceKey, int markerId, Integer annotation) {
        SampleHolder holder = SampleHolder.INSTANCE;
        if (!holder.enabled || instanceKey == -1) {
            return false;
        }
        holder.record(markerId, instanceKey, "START", annotation == null ? 0 : annotation, null);
        return true;
    }
}
