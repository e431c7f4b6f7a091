package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Wraps an executor service as a named ScheduledExecutor. A service that cannot delay tasks
 * itself gets its delayed tasks handed over by one shared timer thread.
 */
public final class ExecutorFactory {
    private static ScheduledExecutorService timer;

    public static ScheduledExecutor create(String name, ExecutorService executorService) {
        if (executorService instanceof ScheduledExecutorService) {
            return new ScheduledExecutor(name, (ScheduledExecutorService) executorService);
        }
        return new PlainExecutor(name, executorService);
    }

    private static synchronized ScheduledExecutorService timer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
        return timer;
    }

    /**
     * Runs tasks on a plain executor service; a delayed task waits on the shared timer and then
     * goes to that service.
     */
    private static final class PlainExecutor extends ScheduledExecutor {
        private final ExecutorService executorService;

        PlainExecutor(String name, ExecutorService executorService) {
            super(name);
            this.executorService = executorService;
        }

        @Override
        public void execute(Runnable runnable) {
            executorService.execute(runnable);
        }

        @Override
        public ScheduledTask schedule(Runnable runnable, long delay, TimeUnit unit) {
            return new ScheduledTask(timer().schedule(() -> executorService.execute(runnable), delay, unit));
        }
    }
}
