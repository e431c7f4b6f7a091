package app.core;

import android.util.SparseIntArray;

/**
 * What the marker logger works with at a time: the listeners, the configured flags per marker id,
 * the clock and the marker configuration.
 */
public final class MarkerState {
    public final MarkerListener[] listeners;
    public final Sentinel owner;
    public final Clock timeSource;
    /** Flags configured per marker id, or null for none. */
    public final SparseIntArray idFlags;
    public final MarkerConfig config;
    public final ListenerRegistry listenerRegistry;

    public MarkerState(MarkerListener[] listeners, Sentinel owner, Clock timeSource,
                       SparseIntArray idFlags, MarkerConfig config) {
        this.listeners = listeners;
        this.owner = owner;
        this.timeSource = timeSource;
        this.idFlags = idFlags;
        this.config = config;
        this.listenerRegistry = new ListenerRegistry(listeners);
    }

    /** True when some listener wants this marker even if it was not sampled. */
    public boolean isEnabledFor(int markerId) {
        return listenerRegistry.getMask(markerId) != 0L;
    }

    /** Tells the listeners that want the marker that an annotation was added. */
    public void notifyChanged(Marker marker) {
        long mask = listenerRegistry.getMask(marker.markerId);
        if (listeners == null || mask == 0L) {
            return;
        }
        long bit = 1L;
        for (int i = 0; i < listeners.length && i < 64; i++, bit <<= 1) {
            if ((mask & bit) != 0L) {
                listeners[i].onAnnotationValue(marker);
            }
        }
    }
}
