package app.core;

/**
 * The wire protocol version the record decoders read at: every presence bit and value gated at
 * or below it is on the wire. Set once from ProtocolVersionProvider when the screen cache loads.
 */
public final class ProtocolVersion {

    /** The version this client speaks: the highest gate its decoders know. */
    public static final int LATEST = 1916;

    /** The version the decoders read at now. */
    public static int current = LATEST;

    private ProtocolVersion() {
    }
}
