package app.core;

/**
 * The executor provider the app uses, set by ExecutorInitializer.initialize.
 */
public final class ExecutorProviders {
    public static volatile ExecutorProvider current;
}
