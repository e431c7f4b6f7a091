package app.core;

/**
 * Which IP pool the client uses and the zero-balance fallback on top of it.
 */
public final class ZeroBalanceFallbackState {
    /** The login message supports only DEFAULT (0) and ZERO_RATED (1). */
    public enum IpPoolType {
        DEFAULT(0),
        ZERO_RATED(1);

        public final int value;

        IpPoolType(int value) {
            this.value = value;
        }
    }

    public final ZeroBalanceFallback fallback = new ZeroBalanceFallback();
    public volatile IpPoolType ipPoolType = IpPoolType.DEFAULT;
}
