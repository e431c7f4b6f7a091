/*
 * Immutable record of twelve protocol, retry, timeout and batching settings, each stored exactly
 * as passed.
 */
package app.core;

public final class ZeroConfig {
    public final short protocolVersion;
    public final boolean compressed;
    public final byte level;
    public final boolean secure;
    public final boolean verbose;
    public final boolean retryOnError;
    public final boolean keepAlive;
    public final short maxRetries;
    public final short timeoutSec;
    public final short minBatch;
    public final short maxBatch;
    public final short pollIntervalSec;

    /**
     * The arguments are positional, and several share the type short or boolean, so swapping two
     * (for example minBatch and maxBatch) still compiles. Nothing here checks ranges or that
     * minBatch is at most maxBatch.
     */
    public ZeroConfig(short protocolVersion, boolean compressed, byte level, boolean secure, boolean verbose, boolean retryOnError, boolean keepAlive, short maxRetries, short timeoutSec, short minBatch, short maxBatch, short pollIntervalSec) {
        this.protocolVersion = protocolVersion;
        this.compressed = compressed;
        this.level = level;
        this.secure = secure;
        this.verbose = verbose;
        this.retryOnError = retryOnError;
        this.keepAlive = keepAlive;
        this.maxRetries = maxRetries;
        this.timeoutSec = timeoutSec;
        this.minBatch = minBatch;
        this.maxBatch = maxBatch;
        this.pollIntervalSec = pollIntervalSec;
    }
}
