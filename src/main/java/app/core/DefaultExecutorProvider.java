package app.core;

import core.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * The general executors: 1 and 6 are the shared background pool, 5 the shared single thread.
 * Numbers 2 to 4 belong to the callback and auth providers, so this one gives null for them.
 */
public final class DefaultExecutorProvider implements ExecutorProvider {
    public static final DefaultExecutorProvider INSTANCE = new DefaultExecutorProvider();

    @Override
    public final Executor getExecutor1() {
        return ThreadUtils.sDefaultExecutor;
    }

    @Override
    public final Executor getExecutor2() {
        return null;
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
        return Schedulers.SINGLE_THREAD;
    }

    @Override
    public final Executor getExecutor6() {
        return ThreadUtils.sDefaultExecutor;
    }
}
