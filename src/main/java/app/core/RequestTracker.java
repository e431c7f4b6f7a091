/*
 * Keeps a request pool and a map from each callback to its PendingRequest2; finish completes an
 * entry with an error.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Request tracking system.
 */
public final class RequestTracker {
    public RequestPool store;
    public Map pending;

    public RequestTracker(RenderContext2 context) {
        RequestPool pool = new RequestPool(context);
        this.store = pool;
        this.pending = new HashMap();
    }

    /**
     * Stores the error, clears any result, wakes threads waiting on the entry, then removes it. A
     * callback with no entry is ignored, so a second call does nothing.
     */
    public static void finish(RequestTracker tracker, RequestCallback2 callback, RenderError error) {
        PendingRequest2 pending = (PendingRequest2) tracker.pending.get(callback);
        if (pending != null) {
            PendingRequest2 req = pending;
            req.result = null;
            req.error = error;
            synchronized (pending) {
                pending.notify();
            }
            tracker.pending.remove(callback);
        }
    }
}
