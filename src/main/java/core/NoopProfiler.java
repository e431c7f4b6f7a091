package core;

/**
 * The profiler used when gate 274 is off: it records nothing, so it has no state.
 */
public final class NoopProfiler {
}
