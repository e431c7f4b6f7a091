package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide table of the named scheduled executors, by name. A later executor with the same
 * name replaces the earlier entry.
 */
public enum ExecutorRegistry {
    INSTANCE;

    public final Map<String, ScheduledExecutor> executors = new LinkedHashMap<>();

    public final synchronized void register(ScheduledExecutor executor) {
        this.executors.put(executor.name, executor);
    }
}
