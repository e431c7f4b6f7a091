/*
 * Completes this callback's entry in the tracker's pending map, which is keyed by the callback. A
 * result or an error is stored in the PendingRequest2, waiters on it are notified, and the entry
 * is removed. Progress and completion events do nothing.
 */
package app.core;

/**
 * Request callback that completes the tracker's pending entry.
 */
public final class RequestCallback2 implements RequestListener3 {
    public final RequestTracker manager;

    public RequestCallback2(RequestTracker manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancelled() {
        RequestTracker tracker = this.manager;
        // A cancel arriving after the entry is gone does nothing; otherwise it finishes with a
        // cancellation error.
        if (tracker.pending.get(this) != null) {
            RequestTracker.finish(tracker, this, new RenderError("Cancellation", true, null));
        }
    }

    @Override
    public final void onResult(RenderResult result) {
        RequestTracker tracker = this.manager;
        PendingRequest2 pending = (PendingRequest2) tracker.pending.get(this);
        if (pending != null) {
            PendingRequest2 req = pending;
            req.result = result;
            req.error = null;
            synchronized (pending) {
                pending.notify();
            }
            tracker.pending.remove(this);
        }
    }

    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onError(RenderError error) {
        RequestTracker.finish(this.manager, this, error);
    }

    @Override
    public final void onComplete() {
    }
}
