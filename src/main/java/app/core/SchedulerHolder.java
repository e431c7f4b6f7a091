package app.core;

/**
 * The app-wide Scheduler, set by ExecutorInitializer.initialize.
 */
public final class SchedulerHolder {
    public static volatile Scheduler scheduler;
}
