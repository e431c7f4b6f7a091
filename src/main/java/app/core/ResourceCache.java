package app.core;

import java.io.IOException;
import java.util.List;

/**
 * A store of video cache entries by key.
 */
public interface ResourceCache {
    /** Makes a new, empty entry for key (replacing any old one) with the source's length and type. */
    VideoCacheEntry create(Object key, PairKey pairKey) throws IOException;

    /** The stored entry for key, or null. */
    VideoCacheEntry getEntry(Object key);

    /** The keys of all stored entries. */
    List listEntries();

    void removeEntry(Object key);
}
