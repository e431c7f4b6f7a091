package com.facebook.litf.net;

import app.core.ChannelBase;
import app.core.ConnectTarget;
import app.core.ConnectingThread;
import app.core.Connection;
import app.core.EarlyConnection;
import app.core.ErrorReporter;
import app.core.ExperimentGate;
import app.core.IndexListener;
import app.core.Packet;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The connector that keeps the app's TCP connection to the gateway; target holds the endpoint it
 * connects to, which a gateway redirect reconnects to as well.
 *
 * <p>A connect runs on a ConnectingThread (state 1); once a socket is open the receiving and
 * sending threads run (state 2) until the stream ends or fails (state 0). Every end of a
 * connection, and every failed attempt, reaches the listener's onConnectionClosed with one of the
 * REASON_ codes; the listener decides when to connect again.
 */
public final class TcpGatewayConnector {
    /** Close reasons; 0 to 5 are the ones ConnectingThread gives. */
    public static final byte REASON_NONE = 0;
    public static final byte REASON_FAILED = 1;
    public static final byte REASON_REFUSED = 2;
    public static final byte REASON_CERTIFICATE = 3;
    public static final byte REASON_STREAM_SETUP = 4;
    public static final byte REASON_TIMEOUT = 5;
    /** The gateway closed the socket (end of stream). */
    public static final byte REASON_SERVER_CLOSED = 6;
    /** Reading or writing the open socket failed. */
    public static final byte REASON_IO_ERROR = 7;
    /** The app closed the connection itself. */
    public static final byte REASON_CLOSED_BY_APP = 8;

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** The endpoint in use, set when the connector picks one. */
    public static final class Target {
        public volatile ConnectTarget value;

        public ConnectTarget current() {
            return value;
        }
    }

    /** What the connector reports to, and where its sending thread takes packets from. */
    public interface Listener {
        /** The connection state moved to 0, 1 or 2. */
        void onStateChanged(int state);

        /**
         * A connection attempt failed or an open connection ended. appConnected tells whether
         * the app still wants the connection; hasConnected whether any attempt ever succeeded.
         */
        void onConnectionClosed(boolean appConnected, boolean hasConnected, byte reason);

        /** A whole packet arrived from the gateway (called on the receiving thread). */
        void onPacket(Packet packet);

        /** The next packet to send, blocking until there is one. */
        Packet nextPacket() throws InterruptedException;
    }

    /**
     * The connect timeout of each attempt, in milliseconds: it starts at initial, grows by step
     * per failed attempt up to max, and returns to initial once a connect succeeds.
     */
    public static final class Backoff {
        public final int initial;
        public final int step;
        public final int max;
        public volatile int current;

        public Backoff(int initial, int step, int max) {
            this.initial = initial;
            this.step = step;
            this.max = max;
            this.current = initial;
        }
    }

    /** The open connection's reading and writing threads. */
    public static final class IoThreads {
        public volatile Thread receiver;
        public volatile Thread sender;
    }

    /**
     * Runs an IndexListener after a delay on a timer thread; the id it returns tells the
     * callbacks of different attempts apart and cancels one that has not run.
     */
    public static final class TimeoutScheduler {
        private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "gateway-connect-timeout");
            thread.setDaemon(true);
            return thread;
        });
        private final AtomicInteger ids = new AtomicInteger();
        private final ConcurrentHashMap<Integer, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

        public int schedule(IndexListener listener, long delayMs) {
            int id = ids.incrementAndGet();
            pending.put(id, TIMER.schedule(() -> {
                if (pending.remove(id) != null) {
                    listener.onIndex(id);
                }
            }, delayMs, TimeUnit.MILLISECONDS));
            return id;
        }

        public void cancel(int id) {
            ScheduledFuture<?> future = pending.remove(id);
            if (future != null) {
                future.cancel(false);
            }
        }
    }

    public final Target target = new Target();
    /** Guards the connecting thread's registration and the state changes it makes. */
    public final Object lock = new Object();
    /** Taken inside lock when a failed attempt moves the state back to 0. */
    public final Object stateLock = new Object();
    public final Listener listener;
    public final ChannelBase channel;
    /** Where the connecting thread reads its experiment values (thread priority, gate 1519). */
    public final ExperimentGate config = ExperimentGate.config;
    public final ErrorReporter errorReporter = ErrorReporter.INSTANCE;
    public final TimeoutScheduler timeoutScheduler = new TimeoutScheduler();
    public final Backoff backoff = new Backoff(10000, 10000, 40000);
    /** A connect a gateway redirect installed (a PendingConnect), taken by the next attempt. */
    public final AtomicReference pendingConnect;
    /** The connection opened before login (an EarlyConnection), taken by the next attempt. */
    public final AtomicReference<EarlyConnection> earlyConnection = new AtomicReference<>(null);
    public final AtomicReference<ConnectTarget> connectTarget = new AtomicReference<>(null);
    public final AtomicReference<Connection> activeConnection = new AtomicReference<>(null);
    public final IoThreads threads = new IoThreads();
    /** The registered connecting thread; only it may settle the attempt in progress. */
    public volatile ConnectingThread connectingThread;
    /** True once any attempt of this connector has connected. */
    public volatile boolean hasConnected;
    /** True while the app wants to be connected (from connect until close). */
    private volatile boolean wanted;
    private volatile int state = STATE_DISCONNECTED;

    public TcpGatewayConnector(Listener listener, ChannelBase channel, AtomicReference pendingConnect) {
        this.listener = listener;
        this.channel = channel;
        this.pendingConnect = pendingConnect;
    }

    /** Whether the app still wants the connector's connection. */
    public static boolean isAppConnected(TcpGatewayConnector connector) {
        return connector.wanted;
    }

    public int getConnectionState() {
        return state;
    }

    public void changeConnectionStateTo(int newState) {
        state = newState;
        listener.onStateChanged(newState);
    }

    /** Makes the target the one this and later attempts (and redirects) connect to. */
    public void setTarget(ConnectTarget connectTarget) {
        this.connectTarget.set(connectTarget);
        this.target.value = connectTarget;
    }

    /**
     * Starts an attempt to the target on a new ConnectingThread, unless one is in progress or a
     * connection is open. Returns whether an attempt was started.
     */
    public boolean connect(ConnectTarget connectTarget) {
        synchronized (lock) {
            if (state != STATE_DISCONNECTED || connectingThread != null) {
                return false;
            }
            wanted = true;
            setTarget(connectTarget);
            changeConnectionStateTo(STATE_CONNECTING);
            new ConnectingThread(this).start();
            return true;
        }
    }

    /**
     * Ends the open connection because its stream ended or failed: the socket is closed, the IO
     * threads are stopped and the listener hears the reason. Only the first report of a
     * connection counts; later ones (the other IO thread failing too, or a thread of a connection
     * already replaced by a newer one) do nothing.
     */
    public void onStreamEnded(byte reason, Throwable cause) {
        synchronized (lock) {
            Thread current = Thread.currentThread();
            if (state != STATE_CONNECTED || (current != threads.receiver && current != threads.sender)) {
                return;
            }
            if (cause != null && reason != REASON_SERVER_CLOSED) {
                errorReporter.reportException((short) 42, "Gateway connection lost", cause);
            }
            closeActive();
            changeConnectionStateTo(STATE_DISCONNECTED);
        }
        listener.onConnectionClosed(isAppConnected(this), hasConnected, reason);
    }

    /** Closes the connection or the attempt in progress; the app no longer wants one. */
    public void close() {
        boolean wasOpen;
        synchronized (lock) {
            wanted = false;
            wasOpen = state != STATE_DISCONNECTED;
            connectingThread = null;
            closeActive();
            if (wasOpen) {
                changeConnectionStateTo(STATE_DISCONNECTED);
            }
        }
        if (wasOpen) {
            listener.onConnectionClosed(false, hasConnected, REASON_CLOSED_BY_APP);
        }
    }

    private void closeActive() {
        Connection connection = activeConnection.getAndSet(null);
        if (connection != null) {
            try {
                connection.socket.close();
            } catch (IOException ignored) {
                // the socket is being dropped either way
            }
        }
        Thread receiver = threads.receiver;
        Thread sender = threads.sender;
        threads.receiver = null;
        threads.sender = null;
        if (receiver != null && receiver != Thread.currentThread()) {
            receiver.interrupt();
        }
        if (sender != null && sender != Thread.currentThread()) {
            sender.interrupt();
        }
    }
}
