package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Executor number 3: one thread, "AUTH", so account and token work runs in order and never
 * overlaps. The thread is started on first use.
 */
public final class AuthExecutors implements ExecutorProvider, ExecutorSource {
    public ScheduledExecutor executor;

    public final synchronized ScheduledExecutor get() {
        if (this.executor == null) {
            ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(
                    new NamedThreadFactory("AUTH", android.os.Process.THREAD_PRIORITY_BACKGROUND));
            this.executor = new ScheduledExecutor("AUTH", service);
            ExecutorRegistry.INSTANCE.register(this.executor);
        }
        return this.executor;
    }

    @Override
    public final Executor getExecutor(int id) {
        return id == 3 ? get() : null;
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
        return get();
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
