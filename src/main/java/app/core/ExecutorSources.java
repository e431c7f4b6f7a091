package app.core;

/**
 * The executor sources in use: the composite of the specialised sources, and the fallback
 * provider for the numbers none of them serves (null when gate 1610 is on).
 */
public final class ExecutorSources {
    public static volatile CompositeExecutorSource composite;
    public static volatile ExecutorProvider fallback;
}
