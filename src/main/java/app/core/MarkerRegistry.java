package app.core;

import android.util.SparseArray;

import java.util.List;

/**
 * The running markers, keyed by markerId ^ (instanceId * 179426549). ownedLock serialises the
 * logger's changes; mapLock guards the map itself for readers that take only it.
 */
public final class MarkerRegistry {
    public final IdMapper idMapper;
    public final RegistryCallback callback;
    /** Names the markers of the events this registry produces. */
    public final NameTable sequenceId;
    public final Clock clock;
    public final OwnedLock ownedLock;
    public final OwnedLock mapLock;
    public final SparseArray markers = new SparseArray();
    /** Extra tags per marker module, indexed by markerId >> 16. */
    public final List<String>[] metadataLists = new List[0x3a0];
    public volatile Marker pendingMarker;

    public MarkerRegistry(IdMapper idMapper, RegistryCallback callback, NameTable sequenceId, Clock clock) {
        this.idMapper = idMapper;
        this.callback = callback;
        this.sequenceId = sequenceId;
        this.clock = clock;
        this.ownedLock = new OwnedLock(clock);
        this.mapLock = new OwnedLock(clock);
    }

    public long nowMillis() {
        return callback.nowMillis();
    }

    /** A marker is present when it is registered and still valid for the state. */
    public static boolean isPresent(MarkerRegistry registry, int key, MarkerState state) {
        return isValid(getMarker(registry, key), state);
    }

    public static Marker getMarker(MarkerRegistry registry, int key) {
        registry.mapLock.acquire();
        try {
            return (Marker) registry.markers.get(key);
        } finally {
            registry.mapLock.unlock();
        }
    }

    /** Valid: active, or watched by at least one listener. */
    public static boolean isValid(Marker marker, MarkerState state) {
        return marker != null && (marker.active || state.listenerRegistry.getMask(marker.markerId) != 0L);
    }

    public static int indexOf(MarkerRegistry registry, int key) {
        registry.mapLock.acquire();
        try {
            return registry.markers.indexOfKey(key);
        } finally {
            registry.mapLock.unlock();
        }
    }

    public static Marker valueAt(MarkerRegistry registry, int index) {
        registry.mapLock.acquire();
        try {
            return (Marker) registry.markers.valueAt(index);
        } finally {
            registry.mapLock.unlock();
        }
    }

    /** Registers the marker; it is no longer pending once it is in the map. */
    public static void putMarker(MarkerRegistry registry, int key, Marker marker) {
        registry.mapLock.acquire();
        try {
            registry.markers.put(key, marker);
        } finally {
            registry.mapLock.unlock();
        }
        if (registry.pendingMarker == marker) {
            registry.pendingMarker = null;
        }
    }
}
