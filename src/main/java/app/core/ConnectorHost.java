package app.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The session's transport client: it queues the packets the session sends together with their
 * listeners, tracks the connection status (0 idle, 1 connecting, 2 connected, 3 disconnected),
 * and holds the one pending gateway connect.
 */
public final class ConnectorHost {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTED = 3;

    /** The connection manager's view of the same connection state. */
    public static final class ConnectionManager {
        public final StateSlot mStateHolder = new StateSlot();
    }

    public static final class StateSlot {
        public volatile Object state = DisconnectedState.INSTANCE;
    }

    public final PendingRequests mPendingRequests = new PendingRequests();
    public final ConnectionManager mConnectionManager = new ConnectionManager();
    public final AtomicReference pending = new AtomicReference<>(null);
    /** Run while pending requests are reset, under their lock. */
    public final Runnable mOnReset;
    public volatile Object mState = DisconnectedState.INSTANCE;
    /** The request being answered when the connection data was last cleared, if any. */
    public volatile Packet mPendingRequest;
    public volatile Scheduler mScheduler;
    private volatile int mStatus = STATUS_IDLE;
    private int mNextRequestId = 1;

    public ConnectorHost() {
        this.mOnReset = () -> mPendingRequest = null;
    }

    public int getStatus() {
        return mStatus;
    }

    /** Sets the status and logs the change on the current session's logger. */
    public void changeConnectionStateTo(int status) {
        int previous = mStatus;
        mStatus = status;
        if (previous != status) {
            ChannelBase.logMarker(Globals.sSession.logger, "connection_state_" + previous + "_to_" + status);
        }
    }

    /** Session callbacks run on this scheduler from now on. */
    public void attachScheduler(Scheduler scheduler) {
        mScheduler = scheduler;
    }

    /** Queues one packet; its listener waits as pending under a new request id. */
    public void onEvent(Packet packet, EventListener listener) {
        synchronized (mPendingRequests.lock) {
            enqueue(packet, listener);
        }
    }

    /** Queues the packets in order; the listener waits on the last one. */
    public void onEvents(List<Packet> packets, EventListener listener) {
        synchronized (mPendingRequests.lock) {
            for (int i = 0; i < packets.size(); i++) {
                enqueue(packets.get(i), i == packets.size() - 1 ? listener : null);
            }
        }
    }

    private void enqueue(Packet packet, EventListener listener) {
        PendingRequests requests = mPendingRequests;
        requests.queue.add(packet);
        requests.count++;
        requests.lastRequestTime = PerfRecorder.now();
        if (listener != null) {
            requests.pendingById.put(mNextRequestId++, listener);
        }
    }
}
