/*
 * Holds a request and its outcome. The completion paths set result or error, null the other, and
 * then notify on this object.
 */
package app.core;

/**
 * Pending request state.
 */
public final class PendingRequest2 {
    public RenderTarget request;
    public RenderResult result;
    public RenderError error;

    public PendingRequest2(RenderTarget request) {
        this.request = request;
        this.result = null;
        this.error = null;
    }
}
