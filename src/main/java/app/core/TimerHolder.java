package app.core;

/**
 * The app-wide timer, set by ExecutorInitializer.initialize.
 */
public final class TimerHolder {
    public static volatile DefaultTimer timer;
}
