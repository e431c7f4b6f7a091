package app.core;

/**
 * Settings of the fizz socket experiment: the gatekeeper that allows it and its flag bits.
 */
public final class SocketExperimentConfig {
    /** The gatekeeper that must be on before a fizz connector is even looked up. */
    public static final Protocol fizzGate = Protocol.FIZZ;

    /**
     * 4: try fizz for eligible targets, 8: give fizz the SSL session cache, 0x20: use a PSK identity
     * for the product's own hosts, 0x40: lock fizz's key memory. Nothing in this build names a
     * source for these bits, so they start clear (fizz off; its connector is not in this build)
     * until a settings update replaces this object.
     */
    public static volatile SocketExperimentConfig settings = new SocketExperimentConfig(0);

    public final int flags;

    public SocketExperimentConfig(int flags) {
        this.flags = flags;
    }
}
