package core;

/**
 * Profiler flags from gate 747.
 */
public final class ProfilerConfig {
    public final int flags;

    public ProfilerConfig(int flags) {
        this.flags = flags;
    }
}
