package app.core;

/**
 * Options of the screen command wire format that the client and the gateway share.
 * extendedFlags: the option field of command 41 (native input) comes as a varint
 * (PacketWriter.readFlags), which has room past eight option bits, instead of a single byte.
 * Off unless set; both sides then read and write the single byte.
 */
public final class ProtocolFlags {
    public static final ProtocolFlags INSTANCE = new ProtocolFlags();

    public volatile boolean extendedFlags;
}
