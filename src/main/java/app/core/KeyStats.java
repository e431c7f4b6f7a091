package app.core;

public final class KeyStats {
    public long id;
    public final IntMap opsByIndex = new IntMap();
    public int hitCount;
    public int loadCount;
    public int writeCount;
    public int totalBytes;
    public int lastElapsed;
    public int errorCount;
    public int failFlag = 0;
    public int nextIndex = 0;
    /** The image's size and transparency, set when it is complete. */
    public int width;
    public int height;
    public int transparency;
    /** How the image was requested (0 by a screen). */
    public int requestType;
    /** Time the image's requests waited before they were sent, all parts, in milliseconds. */
    public int pendingRequestTime;

    public KeyStats(long id) {
        this.id = id;
    }

    /**
     * op -1 takes the next sequential index, so each such call gets its own OpStats. Other indexes
     * are created on first use and then reused.
     */
    public final OpStats getOp(int op) {
        if (op == -1) {
            op = this.nextIndex++;
        }
        IntMap map = this.opsByIndex;
        if (map.get(op) == null) {
            map.put(op, new OpStats());
        }
        return (OpStats) map.get(op);
    }
}
