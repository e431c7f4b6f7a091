package app.core;

public final class RequestRecord {
    public long elapsedMs;
    public String label;
    public final long startTime;
    public Integer state;
    public final short priority;
    /** For an image request: the stage it reached, and what it took once answered. */
    public RequestKind kind;
    public int latency;
    public int size;
    public int startState;
    public int endState;
    public int sessionId;
    public int phoneType;
    public int networkType;
    public boolean roaming;

    /** An image request sent at startTime, of kind, in process state startState. */
    public RequestRecord(long startTime, RequestKind kind, int startState) {
        this(startTime, (short) 0);
        this.kind = kind;
        this.startState = startState;
    }

    public RequestRecord(long j, short s) {
        this.startTime = j;
        this.priority = s;
        this.label = "unknown";
        // Stays -1 until set; startTime and priority are fixed at construction.
        this.elapsedMs = -1;
        this.state = StatusTokens.INITIAL;
    }
}
