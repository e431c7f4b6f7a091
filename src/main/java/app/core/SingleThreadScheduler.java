/*
 * Runs tasks on one dedicated scheduled thread and registers itself with ExecutorRegistry at the
 * end of construction.
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SingleThreadScheduler extends NamedExecutor {
    public final ScheduledExecutorService executor;

    public SingleThreadScheduler(String str, int i) {
        super(str);
        NamedThreadFactory namedThreadFactory;
        // With no global factory set, the executor uses the default thread factory, so the thread
        // does not get the name and priority passed in.
        if (ThreadFactoryHolder.factory == null) {
            namedThreadFactory = null;
        } else {
            namedThreadFactory = new NamedThreadFactory(str, i);
        }
        this.executor = namedThreadFactory == null ? Executors.newSingleThreadScheduledExecutor() : Executors.newSingleThreadScheduledExecutor(namedThreadFactory);
        ExecutorRegistry executorRegistry = ExecutorRegistry.INSTANCE;
        executorRegistry.register(this);
    }
}
