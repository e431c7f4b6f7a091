package app.core;

/**
 * The marker listeners and which of them want a given marker, as a bit mask: bit i selects
 * listener i. Every listener here takes every marker, so the mask has one bit per listener (at
 * most 64).
 */
public final class ListenerRegistry {
    public final MarkerListener[] listeners;
    private final long allMask;

    public ListenerRegistry(MarkerListener[] listeners) {
        this.listeners = listeners;
        int n = listeners == null ? 0 : Math.min(listeners.length, 64);
        this.allMask = n == 64 ? -1L : (1L << n) - 1L;
    }

    public long getMask(int markerId) {
        return allMask;
    }
}
