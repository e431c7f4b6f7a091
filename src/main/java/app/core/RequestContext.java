package app.core;

/**
 * How a pipeline load is run and logged: the request source, the screen density it is shown at,
 * flags, and the image id it was asked for under (0 for a uri load).
 */
public final class RequestContext {
    public final int source;
    public final int dpi;
    public final int flags;
    public final long requestId;

    public RequestContext(int source, int dpi, int flags, long requestId) {
        this.source = source;
        this.dpi = dpi;
        this.flags = flags;
        this.requestId = requestId;
    }
}
