package app.core;

/**
 * The opaque token the server last sent for resuming the session; the next login message sends
 * it back. Null until the server sends one.
 */
public final class ResumptionData {
    public static volatile byte[] sBytes;
}
