package app.core;

/**
 * The render context a request tracker hands its requests to.
 */
public final class RequestPool {
    public final RenderContext2 context;

    public RequestPool(RenderContext2 context) {
        this.context = context;
    }
}
