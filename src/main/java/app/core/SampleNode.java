package app.core;

/**
 * One accelerometer sample in a ShakeWindow: its time in nanoseconds, whether it was strong, and
 * the next sample (or the next free node while pooled).
 */
public final class SampleNode {
    public long timestamp;
    public boolean shake;
    public SampleNode next;
}
