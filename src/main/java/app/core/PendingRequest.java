/*
 * Pairs a tracked request with the future that MessageHandler completes when its response arrives.
 */
package app.core;

public final class PendingRequest {
    public final TrackedRequest request;
    public final ResultFuture result;

    public PendingRequest(TrackedRequest trackedRequest, ResultFuture resultFuture) {
        this.request = trackedRequest;
        this.result = resultFuture;
    }
}
