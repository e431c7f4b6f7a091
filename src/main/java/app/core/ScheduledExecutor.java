package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A named executor that can also run tasks after a delay. It runs on a ScheduledExecutorService:
 * the one given to the constructor, or a SingleThreadScheduler's own.
 */
public class ScheduledExecutor implements Executor {
    public final String name;
    public final ScheduledExecutorService service;

    public ScheduledExecutor(String name) {
        this(name, null);
    }

    public ScheduledExecutor(String name, ScheduledExecutorService service) {
        this.name = name;
        this.service = service;
    }

    public final ScheduledExecutorService getService() {
        if (this instanceof SingleThreadScheduler) {
            return ((SingleThreadScheduler) this).executor;
        }
        return this.service;
    }

    @Override
    public void execute(Runnable runnable) {
        getService().execute(runnable);
    }

    public ScheduledTask schedule(Runnable runnable, long delay, TimeUnit unit) {
        return new ScheduledTask(getService().schedule(runnable, delay, unit));
    }
}
