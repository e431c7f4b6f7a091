/*
 * Builds one packet holding a tag, the event id, arg1, a tag taken from arg2 and arg3 cut to a
 * short, then sends it.
 */
package app.core;

public final class EventLogger3 {
    public static void sendEvent(long eventId, int arg1, int arg2, int arg3) {
        ByteBuilder buf = new ByteBuilder(232, 40);
        PacketWriter.writeTag(1, buf);
        buf.putLong(eventId);
        buf.putInt(arg1);
        PacketWriter.writeTag(arg2, buf);
        buf.putShort((short) arg3);
        PacketSender.send(buf);
    }
}
