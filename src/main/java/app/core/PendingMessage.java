/*
 * Holds one queued message immutably: sequence, timestamp, byte reader, type, flags, name and
 * target handle pair.
 */
package app.core;

public final class PendingMessage
{
    public final short sequence;
    public final long timestamp;
    public final ByteReader reader;
    public final byte type;
    public final short flags;
    public final String name;
    public final HandlePair target;

    /**
     * Parameter names differ from fields: reference fills sequence, sessionId fills timestamp and
     * layer fills flags.
     */
    public PendingMessage(final short reference, final long sessionId,
            final ByteReader reader, final byte type, final short layer, final String name, final HandlePair target)
    {
        super();
        this.sequence = reference;
        this.timestamp = sessionId;
        this.reader = reader;
        this.type = type;
        this.flags = layer;
        this.name = name;
        this.target = target;
    }
}
