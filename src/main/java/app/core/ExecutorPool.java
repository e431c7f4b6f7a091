package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The looper executors made by HandlerExecutorFactory, by name. A later executor with the same
 * name replaces the earlier entry.
 */
public final class ExecutorPool {
    public final Map<String, LooperExecutor> executors = new LinkedHashMap<>();

    public final synchronized void register(LooperExecutor executor) {
        this.executors.put(executor.getName(), executor);
    }
}
