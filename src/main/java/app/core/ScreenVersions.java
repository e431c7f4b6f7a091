package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version of each screen id last seen in a screen packet, which a later update of the same
 * screen is checked against.
 */
public final class ScreenVersions {
    public static final Map<Integer, Long> versions = new ConcurrentHashMap<>();

    private ScreenVersions() {
    }
}
