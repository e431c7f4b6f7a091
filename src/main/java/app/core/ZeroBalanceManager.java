package app.core;

/**
 * Holds the zero-balance state of the connection: the IP pool and fallback the client uses.
 */
public final class ZeroBalanceManager {
    public final ZeroBalanceFallbackState fallbackState = new ZeroBalanceFallbackState();
}
