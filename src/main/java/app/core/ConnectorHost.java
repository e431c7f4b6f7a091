package app.core;

import com.facebook.litf.net.TcpGatewayConnector;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The session's transport client: it queues the packets the session sends together with their
 * listeners, tracks the connection status (0 idle, 1 connecting, 2 connected, 3 disconnected),
 * and holds the one pending gateway connect.
 */
public final class ConnectorHost implements TcpGatewayConnector.Listener {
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

    /** The session this transport connects for; set by connect. */
    public volatile LoginSession session;
    /** The gateway connection; made by the first connect. */
    public volatile TcpGatewayConnector connector;
    /** Picks the gateway endpoint from the gates (5, 6) or the app's settings for each connect. */
    public final ZeroServerSelector serverSelector = new ZeroServerSelector(ExperimentGate.INSTANCE);
    /** Failed connects in a row (since the last connection) after which the reconnect dialog shows. */
    static final int RECONNECT_DIALOG_ATTEMPTS = 3;
    /**
     * The wait before connecting again after a failed attempt or a lost connection: 1 s, growing
     * by 2 s per failure up to 30 s, back to 1 s once connected.
     */
    public final BackoffTracker reconnectBackoff = new BackoffTracker(new BackoffPolicy(1000L, 2000L, 30000L, Integer.MAX_VALUE));
    /** The id of the scheduled reconnect, 0 when none is waiting. */
    private volatile int mReconnectId;

    public ConnectorHost() {
        this.mOnReset = () -> mPendingRequest = null;
    }

    /**
     * Connects to the gateway the app's settings name (ZeroServerSelector.createEndpoint) for the
     * session, taking over the session's early connection if it has one. The packets queued so
     * far, the login message first, go out once connected. A failure to pick an endpoint counts
     * as a failed attempt and is retried after the backoff.
     */
    public void connect(LoginSession loginSession) {
        this.session = loginSession;
        TcpGatewayConnector gateway = connector;
        if (gateway == null) {
            gateway = new TcpGatewayConnector(this, loginSession.mLogger, pending);
            connector = gateway;
        }
        AppRuntime runtime = AppContext.runtime;
        if (runtime == null) {
            runtime = AppRuntime.getInstance();
            AppContext.runtime = runtime;
        }
        runtime.connection = gateway;
        runtime.connectorHost = this;
        runtime.channel = loginSession.mLogger;
        EarlyConnection early = loginSession.pendingCallback.getAndSet(null);
        if (early != null) {
            gateway.earlyConnection.set(early);
        }
        ConnectTarget target;
        try {
            target = serverSelector.createEndpoint();
        } catch (RuntimeException e) {
            ErrorReporter.reporter.reportError((short) 43, "No gateway endpoint in the settings", e);
            onConnectionClosed(true, gateway.hasConnected, TcpGatewayConnector.REASON_FAILED);
            return;
        }
        gateway.connect(target);
    }

    /** Closes the gateway connection; no reconnect follows. */
    public void disconnect() {
        cancelReconnect();
        TcpGatewayConnector gateway = connector;
        if (gateway != null) {
            gateway.close();
        }
    }

    /**
     * Moves the session to another endpoint (a zero-rating plan change): the connection closes,
     * and a new one, with a new login message first, is made to that endpoint.
     */
    public void send(ConnectTarget endpoint) {
        LoginSession loginSession = session;
        TcpGatewayConnector gateway = connector;
        if (loginSession == null || gateway == null) {
            return;
        }
        disconnect();
        onEvent(loginSession.buildLoginMessage(), null);
        gateway.connect(endpoint);
    }

    /** Queues a packet to send, as onEvent does; the sending thread writes it once connected. */
    public boolean sendPacket(Packet packet, EventListener listener) {
        onEvent(packet, listener);
        return true;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case TcpGatewayConnector.STATE_CONNECTED:
                reconnectBackoff.attempt = 0;
                changeConnectionStateTo(STATUS_CONNECTED);
                startSession();
                break;
            case TcpGatewayConnector.STATE_CONNECTING:
                changeConnectionStateTo(STATUS_CONNECTING);
                break;
            default:
                changeConnectionStateTo(STATUS_DISCONNECTED);
                break;
        }
    }

    /**
     * Packets queued for the lost connection are dropped (their listeners are cancelled), and
     * while the app still wants the connection a new one, with a new login message, is started
     * after the backoff delay. A certificate failure (the device's date is wrong) also shows the
     * wrong date-and-time dialog; other failures, once RECONNECT_DIALOG_ATTEMPTS in a row, the
     * reconnect dialog.
     */
    @Override
    public void onConnectionClosed(boolean appConnected, boolean hasConnected, byte reason) {
        ChannelBase.logMarker(Globals.sSession.logger, "gateway_connection_closed_" + reason);
        LoginSession loginSession = session;
        if (loginSession == null) {
            return;
        }
        loginSession.resetPendingRequests();
        ActivityHost host = AppContext.instance.activityHost;
        if (reason == TcpGatewayConnector.REASON_CERTIFICATE && host != null) {
            host.showDateTimeDialog();
        }
        if (!appConnected) {
            return;
        }
        long delay = reconnectBackoff.isExhausted() ? reconnectBackoff.policy.maxTimeout : reconnectBackoff.nextDelay();
        if (!reconnectBackoff.isExhausted()) {
            reconnectBackoff.attempt++;
        }
        if (reconnectBackoff.attempt == RECONNECT_DIALOG_ATTEMPTS && reason != TcpGatewayConnector.REASON_CERTIFICATE && host != null) {
            host.showReconnectDialog();
        }
        Scheduler scheduler = loginSession.mScheduler;
        cancelReconnect();
        mReconnectId = scheduler.scheduleDelayed(id -> {
            if (id == mReconnectId) {
                mReconnectId = 0;
                new StartSessionTask(loginSession).run();
            }
        }, delay);
    }

    /**
     * The connection is up: the session manager's session starts, on the session's scheduler as
     * its packets are. Without a manager yet, setSessionManager's activation starts it.
     */
    private void startSession() {
        LoginSession loginSession = session;
        CallSession callSession = loginSession != null ? loginSession.mSessionManager : null;
        if (callSession == null) {
            return;
        }
        Scheduler scheduler = mScheduler;
        if (scheduler != null) {
            scheduler.post(callSession::onSessionStart);
        } else {
            callSession.onSessionStart();
        }
    }

    private void cancelReconnect() {
        int id = mReconnectId;
        LoginSession loginSession = session;
        if (id != 0 && loginSession != null) {
            loginSession.mScheduler.cancel(id);
        }
        mReconnectId = 0;
    }

    /**
     * Hands a packet from the gateway to the session manager's onMessageReceived (which gives it
     * to the data source bound to its type, or handles it as a command), on the session's
     * scheduler so packets are handled one at a time in arrival order.
     */
    @Override
    public void onPacket(Packet packet) {
        Runnable dispatch = () -> dispatch(packet);
        Scheduler scheduler = mScheduler;
        if (scheduler != null) {
            scheduler.post(dispatch);
        } else {
            dispatch.run();
        }
    }

    private void dispatch(Packet packet) {
        LoginSession loginSession = session;
        CallSession callSession = loginSession != null ? loginSession.mSessionManager : null;
        if (callSession != null) {
            callSession.onMessageReceived(packet);
        } else {
            ErrorReporter.reporter.report((short) 5, (short) 131, "Packet " + packet.type + " before the session manager");
        }
    }

    /** The oldest queued packet, waiting until one is queued. */
    @Override
    public Packet nextPacket() throws InterruptedException {
        PendingRequests requests = mPendingRequests;
        synchronized (requests.lock) {
            while (requests.queue.isEmpty()) {
                requests.lock.wait();
            }
            // A sender whose connection was closed while it waited leaves the packet to the next.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            Packet packet = requests.queue.remove(0);
            requests.count = Math.max(0, requests.count - 1);
            requests.inFlight = true;
            return packet;
        }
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
            mPendingRequests.lock.notifyAll();
        }
    }

    /** Queues the packets in order; the listener waits on the last one. */
    public void onEvents(List<Packet> packets, EventListener listener) {
        synchronized (mPendingRequests.lock) {
            for (int i = 0; i < packets.size(); i++) {
                enqueue(packets.get(i), i == packets.size() - 1 ? listener : null);
            }
            mPendingRequests.lock.notifyAll();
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
