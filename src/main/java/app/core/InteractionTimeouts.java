package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The time limits of the interaction markers screen changes start: a marker whose screen has not
 * come within its timeout is ended as timed out; one that ends in time is taken off first.
 */
public final class InteractionTimeouts {
    /** The end status of a marker whose interaction timed out. */
    public static final short STATUS_TIMEOUT = 113;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> pending = new HashMap<>();

    /** Ends the marker of interactionId after timeoutMs unless cancel takes it off before. */
    public void schedule(final int interactionId, final InteractionMarker marker, long timeoutMs) {
        Runnable expire = () -> {
            synchronized (pending) {
                pending.remove(interactionId);
            }
            marker.logger.logShort(InteractionMarker.markerId, marker.instanceId, STATUS_TIMEOUT);
        };
        Runnable previous;
        synchronized (pending) {
            previous = pending.put(interactionId, expire);
        }
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(expire, Math.max(0L, timeoutMs));
    }

    /** Takes the timeout of interactionId off; false when none was waiting. */
    public boolean cancel(int interactionId) {
        Runnable expire;
        synchronized (pending) {
            expire = pending.remove(interactionId);
        }
        if (expire == null) {
            return false;
        }
        handler.removeCallbacks(expire);
        return true;
    }
}
