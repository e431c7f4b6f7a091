package core;

/**
 * The profiler's module provider and the ProfilerConfig in force.
 */
public enum ProfilerState {
    PROVIDER;

    public static volatile ProfilerConfig config;
}
