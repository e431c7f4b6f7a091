package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Media files made on the device (recordings, captures), by the id the server knows them by.
 */
public final class MediaCacheMap {
    public final Map<Long, Object> entries = new ConcurrentHashMap<>();
}
