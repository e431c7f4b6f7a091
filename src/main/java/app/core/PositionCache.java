package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where each video stopped, by video id (milliseconds), so a new play continues from there.
 */
public final class PositionCache {
    public static final Map<String, Long> positions = new ConcurrentHashMap<>();

    private PositionCache() {
    }

    public static void put(String videoId, long positionMs) {
        if (videoId != null) {
            positions.put(videoId, positionMs);
        }
    }
}
