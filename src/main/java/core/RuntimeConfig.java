package core;

/**
 * Runtime switches as a bit set. Bit 2 logs the Application's class verify timings.
 */
public final class RuntimeConfig {
    public static final RuntimeConfig flags = new RuntimeConfig();

    public volatile long value;
}
