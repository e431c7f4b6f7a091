package app.core;

import java.util.concurrent.Executor;

/**
 * Background dispatcher for small follow-up jobs; tasks run one at a time, in order, on the shared
 * single-thread executor.
 */
public final class Dispatcher implements Executor {
    public static final Dispatcher INSTANCE = new Dispatcher();

    @Override
    public final void execute(Runnable runnable) {
        Schedulers.SINGLE_THREAD.execute(runnable);
    }
}
