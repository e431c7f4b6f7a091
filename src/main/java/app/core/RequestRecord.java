package app.core;

public final class RequestRecord {
    public long elapsedMs;
    public String label;
    public final long startTime;
    public Integer state;
    public final short priority;

    public RequestRecord(long j, short s) {
        this.startTime = j;
        this.priority = s;
        this.label = "unknown";
        // Stays -1 until set; startTime and priority are fixed at construction.
        this.elapsedMs = -1;
        this.state = AdvertisingOptOutStatus.INITIAL;
    }
}
