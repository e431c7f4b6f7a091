package app.core;

/**
 * Settings of the early socket and early connection, read from gates in the main process by
 * ClientApplication.initEarlySocketState before any of them is used.
 */
public final class EarlySocketConfig {
    /**
     * Gate 1291. 2: log early socket usage, 4: allow the early connection, 0x40: read-check the
     * early socket, 0x80: hand fizz the duplicated descriptor. The bits 1, 0x100, 0x200, 0x400,
     * 0x800 and 0x2000 switch the early socket's own features (see featureBits).
     */
    public static int flags;
    /** Gate 1382: how long to wait for the early socket future, in ms; -1 waits without limit. */
    public static int timeoutMs = -1;
    /** Gate 1503: how many more connect attempts the early connection makes after a failure. */
    public static int retryCount;
    /** Gate 1575: how long the early connection waits before it connects, in ms. */
    public static int delayMs;
    /** The feature bits handed to the early socket on the next start (the same gate as flags). */
    public static int featureBits;
    /** How many sockets the early socket opens at once on the next start. */
    public static int concurrentSockets = 1;
}
