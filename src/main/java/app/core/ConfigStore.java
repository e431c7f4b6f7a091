package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide record of use-case outcomes: for each use-case key, the last status recorded
 * (ActionType.STARTED, SUCCEEDED or FAILED) and how many times each status was recorded.
 */
public final class ConfigStore {
    private static final ConfigStore sInstance = new ConfigStore();

    private final Map<Integer, Integer> lastStatus = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public static ConfigStore getInstance() {
        return sInstance;
    }

    public synchronized void record(Integer useCaseKey, Integer status) {
        lastStatus.put(useCaseKey, status);
        String countKey = useCaseKey + ":" + status;
        Integer count = counts.get(countKey);
        counts.put(countKey, count == null ? 1 : count + 1);
    }

    /** The last status recorded for the key, or null when none was. */
    public synchronized Integer getStatus(Integer useCaseKey) {
        return lastStatus.get(useCaseKey);
    }

    /** How many times the status was recorded for the key. */
    public synchronized int getCount(Integer useCaseKey, Integer status) {
        Integer count = counts.get(useCaseKey + ":" + status);
        return count == null ? 0 : count;
    }
}
