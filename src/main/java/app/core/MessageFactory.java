package app.core;

/**
 * Makes the packets the app sends: a ByteBuilder of the given type with room for a typical
 * payload, which grows as fields are written.
 */
public final class MessageFactory {
    public static final int DEFAULT_CAPACITY = 64;

    private MessageFactory() {
    }

    public static ByteBuilder create(int type) {
        return new ByteBuilder(type, DEFAULT_CAPACITY);
    }

    /**
     * The report of a zero-balance check that could not decide: an analytics event with the kind
     * (0 for an undecided pair), the check's id, both status codes and both bodies (each cut to
     * 200 characters).
     */
    public static Analytics2 create(byte kind, int requestId, int freeCode, int paidCode, String freeBody, String paidBody) {
        EventBuilder report = new EventBuilder("fblite_zero_balance_detection_error");
        report.addExtra("kind", kind);
        report.addExtra("request_id", requestId);
        report.addExtra("free_code", freeCode);
        report.addExtra("paid_code", paidCode);
        report.putString("free_body", cut(freeBody));
        report.putString("paid_body", cut(paidBody));
        return report;
    }

    /** The message type of the client's image fetch log. */
    public static final int IMAGE_LOG = 190;

    /**
     * The log of one image fetch, sent when sampled: the fields in the order given, each in its
     * own width (bytes, longs, ints, booleans as bytes, strings with their length).
     */
    public static ByteBuilder createImageLog(byte source, long imageId, int latency, boolean fromDisk, int sessionId,
            int size, boolean complete, long startTime, boolean roaming, int phoneType, int networkType,
            int startState, int endState, long now, int retries, boolean prefetched, String appInfo, String url,
            boolean redirected, int part) {
        ByteBuilder packet = new ByteBuilder(IMAGE_LOG, DEFAULT_CAPACITY);
        packet.putByte(source);
        packet.putLong(imageId);
        packet.putInt(latency);
        packet.putByte((byte) (fromDisk ? 1 : 0));
        packet.putInt(sessionId);
        packet.putInt(size);
        packet.putByte((byte) (complete ? 1 : 0));
        packet.putLong(startTime);
        packet.putByte((byte) (roaming ? 1 : 0));
        packet.putInt(phoneType);
        packet.putInt(networkType);
        packet.putInt(startState);
        packet.putInt(endState);
        packet.putLong(now);
        packet.putInt(retries);
        packet.putByte((byte) (prefetched ? 1 : 0));
        packet.writeString(appInfo != null ? appInfo : "");
        packet.writeString(url != null ? url : "");
        packet.putByte((byte) (redirected ? 1 : 0));
        packet.putInt(part);
        return packet;
    }

    private static String cut(String body) {
        return body == null ? "" : body.length() > 200 ? body.substring(0, 200) : body;
    }
}
