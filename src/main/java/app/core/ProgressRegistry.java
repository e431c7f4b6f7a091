package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload progress reporters by the progress key the screen gave the upload.
 */
public final class ProgressRegistry {
    private static final ProgressRegistry INSTANCE = new ProgressRegistry();

    public final Map<String, ProgressReporter> reporters = new ConcurrentHashMap<>();

    public static ProgressRegistry getInstance() {
        return INSTANCE;
    }

    public final void register(String key, ProgressReporter reporter) {
        this.reporters.put(key, reporter);
    }

    public final void unregister(String key) {
        this.reporters.remove(key);
    }

    /** The reporter registered under key, or null. */
    public final ProgressReporter find(String key) {
        return this.reporters.get(key);
    }
}
