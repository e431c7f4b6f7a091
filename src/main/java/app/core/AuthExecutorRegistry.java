package app.core;

import java.util.concurrent.Executor;

/**
 * Executor number 4: the auth retry looper executor, made by the retry handler factory on first
 * use and kept.
 */
public final class AuthExecutorRegistry implements ExecutorProvider, ExecutorSource {
    public final AuthRetryHandlerFactory retryHandlerFactory;
    public LooperExecutor retryExecutor;

    public AuthExecutorRegistry(AuthRetryHandlerFactory retryHandlerFactory) {
        this.retryHandlerFactory = retryHandlerFactory;
    }

    public final synchronized LooperExecutor get() {
        if (this.retryExecutor == null) {
            this.retryExecutor = this.retryHandlerFactory.create();
        }
        return this.retryExecutor;
    }

    @Override
    public final Executor getExecutor(int id) {
        return id == 4 ? get() : null;
    }

    @Override
    public final Executor getExecutor1() {
        return null;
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
        return get();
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
