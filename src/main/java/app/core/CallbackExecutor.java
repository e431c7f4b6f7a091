package app.core;

import java.util.concurrent.Executor;

/**
 * Executor number 2: runs callbacks on the main thread (inline when already there).
 */
public final class CallbackExecutor implements Executor, ExecutorProvider, ExecutorSource {

    @Override
    public final void execute(Runnable runnable) {
        MainThread.postOnMain(runnable, 0L);
    }

    @Override
    public final Executor getExecutor(int id) {
        return id == 2 ? this : null;
    }

    @Override
    public final Executor getExecutor1() {
        return null;
    }

    @Override
    public final Executor getExecutor2() {
        return this;
    }

    @Override
    public final Executor getExecutor3() {
        return null;
    }

    @Override
    public final Executor getExecutor4() {
        return null;
    }

    @Override
    public final Executor getExecutor5() {
        return null;
    }

    @Override
    public final Executor getExecutor6() {
        return null;
    }
}
