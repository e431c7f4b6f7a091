package core;

/**
 * The process's crash reporter, set by ErrorReporting.init.
 */
public final class CrashReporterHolder {
    public static volatile CrashReporter sInstance;
}
