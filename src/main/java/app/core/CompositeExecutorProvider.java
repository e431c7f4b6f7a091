package app.core;

import java.util.concurrent.Executor;

/**
 * Asks its providers in order and gives the first executor that is not null.
 */
public final class CompositeExecutorProvider implements ExecutorProvider {
    public final ExecutorProvider[] providers;

    public CompositeExecutorProvider(ExecutorProvider[] providers) {
        this.providers = providers;
    }

    private static Executor byNumber(ExecutorProvider provider, int id) {
        switch (id) {
            case 1:
                return provider.getExecutor1();
            case 2:
                return provider.getExecutor2();
            case 3:
                return provider.getExecutor3();
            case 4:
                return provider.getExecutor4();
            case 5:
                return provider.getExecutor5();
            case 6:
                return provider.getExecutor6();
            default:
                throw new IllegalArgumentException("No executor number " + id);
        }
    }

    private Executor first(int id) {
        for (ExecutorProvider provider : this.providers) {
            Executor executor = byNumber(provider, id);
            if (executor != null) {
                return executor;
            }
        }
        return null;
    }

    @Override
    public final Executor getExecutor1() {
        return first(1);
    }

    @Override
    public final Executor getExecutor2() {
        return first(2);
    }

    @Override
    public final Executor getExecutor3() {
        return first(3);
    }

    @Override
    public final Executor getExecutor4() {
        return first(4);
    }

    @Override
    public final Executor getExecutor5() {
        return first(5);
    }

    @Override
    public final Executor getExecutor6() {
        return first(6);
    }
}
