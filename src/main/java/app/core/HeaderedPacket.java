/*
 * Packet whose writeTo output adds a sequence id, timestamp, a constant -1 long, version and
 * priority before the common header.
 */
package app.core;

public final class HeaderedPacket extends Packet {
    public final int sequenceId;
    public final long timestamp;
    public final long version;
    public final short priority;

    @Override // X.Packet
    public final int getEncodedSize() {
        // The extra 30 bytes are 4 for sequenceId, 8 each for timestamp, the -1 long and version,
        // and 2 for priority. This is exactly what writeTo emits for this subclass.
        return super.getEncodedSize() + 4 + 8 + 8 + 8 + 2;
    }

    /**
     * Fixes type 1, a 256-byte body, version 1 and priority 16.
     */
    public HeaderedPacket(int i, long j) {
        super(1, 256);
        this.sequenceId = i;
        this.timestamp = j;
        this.version = 1;
        this.priority = 16;
    }

    public HeaderedPacket(HeaderedPacket headeredPacket) {
        super(headeredPacket);
        this.sequenceId = headeredPacket.sequenceId;
        this.timestamp = headeredPacket.timestamp;
        this.version = headeredPacket.version;
        this.priority = headeredPacket.priority;
    }
}
