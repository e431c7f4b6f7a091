package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Images on their way into the pipeline's disk cache, by image id; an image the gateway sends
 * again is dropped from it. Guarded by entries.
 */
public final class DiskEntryStore {
    public final Map<Long, Object> entries = new HashMap<>();
}
