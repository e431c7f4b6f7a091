package app.core;

import java.util.concurrent.Executor;

/**
 * Asks its sources in order and gives the first executor that is not null.
 */
public final class CompositeExecutorSource implements ExecutorSource {
    public final ExecutorSource[] sources;

    public CompositeExecutorSource(ExecutorSource[] sources) {
        this.sources = sources;
    }

    @Override
    public final Executor getExecutor(int id) {
        for (ExecutorSource source : this.sources) {
            Executor executor = source.getExecutor(id);
            if (executor != null) {
                return executor;
            }
        }
        return null;
    }
}
