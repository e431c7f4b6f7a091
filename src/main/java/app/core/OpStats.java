package app.core;

/**
 * StatsRegistry.recordOp measures elapsedMs from the startTime of op 0.
 */
public final class OpStats {
    public long startTime;
    public int count;
    public int bytes;
    public int elapsedMs;
    /** Time the part's request waited before it was sent, in milliseconds. */
    public int pendingRequestTime;
}
