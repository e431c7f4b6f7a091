package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class BucketState {
    public Map typeSets;
    public Map kindSets;
    public final int maxSize;
    public boolean enabled;
    public int count;
    public boolean closed;

    /**
     * After construction every DrawPhase (typeSets) and CacheType (kindSets) value has its own
     * empty set, so lookups by enum value do not return null.
     */
    public BucketState(boolean enabled, int maxSize) {
        this.typeSets = new HashMap();
        this.kindSets = new HashMap();
        this.enabled = enabled;
        this.maxSize = maxSize;

        for (DrawPhase type : DrawPhase.values()) {
            this.typeSets.put(type, new HashSet());
        }
        for (CacheType kind : CacheType.values()) {
            this.kindSets.put(kind, new HashSet());
        }
    }
}
