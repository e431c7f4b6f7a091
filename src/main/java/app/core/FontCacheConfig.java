package app.core;

/**
 * Font cache settings, read from the same experiment 1143 that turns CRC logging on. Bit 1 also
 * stores each sent CRC for the next comparison.
 */
public final class FontCacheConfig {
    public static final FontCacheConfig sInstance = new FontCacheConfig(ExperimentGate.getInt(1143));

    public final int flags;

    public FontCacheConfig(int flags) {
        this.flags = flags;
    }
}
