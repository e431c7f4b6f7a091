package core;

/**
 * The profiler used when gate 274 is on, in the given mode (an ActionType value).
 */
public final class ProfilerImpl {
    public final Integer mode;

    public ProfilerImpl(Integer mode) {
        this.mode = mode;
    }
}
