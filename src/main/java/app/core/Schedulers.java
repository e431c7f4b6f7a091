package app.core;

public final class Schedulers {
    /**
     * One shared single-thread executor, so tasks submitted to it run one at a time.
     */
    public static final ScheduledExecutor SINGLE_THREAD = new SingleThreadScheduler("SINGLE", ThreadConfig.DEFAULT.threadPriority);
    /** Delayed video tasks (status checks, control hiding) that can be cancelled by runnable. */
    public static final TaskScheduler scheduler = new TaskScheduler();
}
