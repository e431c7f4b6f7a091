package core;

/**
 * Timestamps and outcome of the secondary dex load, logged by ClientApplication.onCreate.
 */
public final class SecondaryDexStats {
    public static volatile long startTime;
    public static volatile long endTime;
    public static volatile boolean unpacked;
}
