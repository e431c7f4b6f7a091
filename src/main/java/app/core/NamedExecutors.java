package app.core;

import java.util.concurrent.Executor;

/**
 * Executors whose tasks run on a thread carrying a given name, so the worker shows up by name.
 */
public final class NamedExecutors {
    private NamedExecutors() {
    }

    public static Executor wrap(final String name, final Executor executor) {
        return new Executor() {
            @Override
            public void execute(final Runnable runnable) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName(name);
                        runnable.run();
                    }
                });
            }
        };
    }
}
