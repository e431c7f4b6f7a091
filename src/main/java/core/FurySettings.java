package core;

/**
 * Fury's recording switches, filled from gates 1181-1183 and 1262-1265 at start.
 */
public final class FurySettings {
    public static volatile boolean enabled;
    public static volatile long timeoutMs = 10000L;
    public static volatile byte level;
    public static volatile boolean recordStart = true;
    public static volatile boolean recordExtras;
    public static volatile boolean recordEnd = true;
    public static volatile boolean recordNested = true;

    private FurySettings() {
    }
}
