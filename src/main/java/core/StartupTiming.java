package core;

/**
 * One startup phase's start and end timestamps; either may be missing.
 */
public final class StartupTiming {
    public Long start;
    public Long end;
}
