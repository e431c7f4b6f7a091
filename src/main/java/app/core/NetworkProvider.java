package app.core;

/**
 * The network an upload is made under: the session's zero-balance controller, which knows whether
 * the session runs on a free (zero-rated) plan.
 */
public final class NetworkProvider {
    public final ZeroBalanceController zeroBalance;

    public NetworkProvider(ZeroBalanceController zeroBalance) {
        this.zeroBalance = zeroBalance;
    }
}
