package core;

/**
 * Holds the profiler chosen for this process: a ProfilerImpl or a NoopProfiler. It is published
 * empty and filled in by the main process later.
 */
public final class ProfilerHolder {
    public volatile Object profiler;
}
