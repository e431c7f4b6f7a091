package app.core;

/**
 * Logging gates copied out of ExperimentGate by BaseStartupConfig.applyConfig.
 */
public final class LoggingFlags {
    public static volatile boolean gate429;
    public static volatile boolean gate759;
    public static volatile boolean gate1458;
    public static volatile boolean gate1326;
}
