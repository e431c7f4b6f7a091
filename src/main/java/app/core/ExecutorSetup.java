package app.core;

/**
 * Set once the app's executors have been set up (ExecutorInitializer.initialize).
 */
public final class ExecutorSetup {
    public static volatile boolean enabled;
}
