package app.core;

/**
 * Facts about how this launch started. skipLoginTask is set when the login event must not be
 * logged again on this launch.
 */
public final class AppLaunchState {
    public static volatile boolean skipLoginTask;
}
