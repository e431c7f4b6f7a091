package app.core;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The transport's request bookkeeping: packets queued to send, packets sent, and the listeners of
 * requests still pending (not yet sent) and awaiting (sent, no answer yet), by request id. All
 * fields are guarded by lock.
 */
public final class PendingRequests {
    public final Object lock = new Object();
    public final List<Packet> queue = new ArrayList<>();
    public final List<Packet> sentQueue = new ArrayList<>();
    public final SparseArray<EventListener> pendingById = new SparseArray<>();
    public final SparseArray<EventListener> awaitingById = new SparseArray<>();
    public boolean inFlight;
    public long lastRequestTime;
    public int count;
}
