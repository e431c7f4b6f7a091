package app.core;

/**
 * The zero-rating IP pool settings an IpPoolHolder was built with: the pool's addresses and
 * ports, indexed by plan code, or null for the configured defaults.
 */
public final class ZeroPoolConfig {
    public final String[] addresses;
    public final int[] ports;

    public ZeroPoolConfig(String[] addresses, int[] ports) {
        this.addresses = addresses;
        this.ports = ports;
    }
}
