/*
 * Opens a socket to the gateway on a worker thread and hands it to the connector's sending and
 * receiving threads. run claims the connector's single connecting slot under its lock and
 * schedules a connect timeout, whose firing calls onIndex. It then tries three sources in turn: a
 * pending early-connect future, a separately prepared early connection, and finally a fresh DNS
 * lookup and socket connect. Any error is sorted into a numeric failure reason. Only if this
 * thread still owns the slot and the connector is in state 1 does it install the connection,
 * possibly wrap the output with edge headers built from parsed client records, and start the I/O
 * threads; otherwise it closes the socket. The static helpers name status numbers and parse
 * semicolon-separated hex records into ClientRecord entries.
 */
package app.core;

import android.os.Environment;
import android.os.Process;

import com.facebook.litf.net.TcpGatewayConnector;
import com.facebook.litf.testing.TestRun;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Thread responsible for performing blocking IO tasks to open the underlying
 * socket connection to the server. The Threads are instantiated as needed.
 * Each thread is tagged with an attempt number used for its connect timeout.
 */
public final class ConnectingThread extends Thread implements IndexListener {

    public static final String __redex_internal_original_name = "com.facebook.litf.net.TcpGatewayConnector$ConnectingThread";

    /**
     * Id returned by the timeout scheduler for this thread's attempt; onIndex ignores firings
     * whose id differs, so a timer from another attempt cannot close this one.
     */
    public int connectAttempt;

    /**
     * Shared connector whose lock guards connectingThread and the connection state; run and
     * onIndex both read and change it only while holding that lock.
     */
    public final TcpGatewayConnector connector;

    /**
     * Only stores the connector; nothing is claimed or scheduled until run starts.
     */
    public ConnectingThread(TcpGatewayConnector connector_) {
        super("Gateway Connecting Thread");

        this.connector = connector_;
    }

    // Called when the connect timeout scheduled for an attempt fires
    @Override
    public void onIndex(int id) {
        // Taking the same lock as the final block of run makes the ownership check and reset
        // atomic with respect to run installing a connection.
        synchronized (connector.lock) {
            // Acts only if this thread still owns the slot and the id matches the attempt
            // scheduled in run; once run has released the slot, a late firing does nothing.
            if ((connector.connectingThread == this) && (id == connectAttempt)) {
                // Releasing the slot first means run, when it finishes later, fails its ownership
                // check and closes any socket it opened instead of installing it.
                connector.connectingThread = null;
                connector.changeConnectionStateTo(0);
                // Reports the close with reason code 5, apart from codes 1 to 3 from failure
                // classification and 4 from a failed thread start in run.
                connector.listener.onConnectionClosed(
                    TcpGatewayConnector.isAppConnected(connector),
                    connector.hasConnected,
                    (byte) 5
                );
            }
        }
    }

    /**
     * Runs the whole attempt in order: claim the slot, try the three connection sources, classify
     * any error, install or discard the result under the lock, and finally cache host addresses.
     */
    @Override
    public void run() {
        // Marks the thread start in the event queue before any blocking work.
        EventQueue.getInstance().submitWithListener(EarlySocketPhase.CONNECTING_THREAD_START, connector.channel);
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        Connection connection = null;
        // Priority was just reset to default; when gate 1517 is on, config value 1519 overrides
        // it, and a null value keeps the default.
        if (ExperimentGate.getBoolean(1517, false)) {
            Integer num = connector.config.getIntOrNull(1519);
            if (num != null) {
                Process.setThreadPriority(num);
            }
        }

        synchronized (connector.lock) {
            // Another thread already holds the slot, so this one exits without scheduling a
            // timeout or touching any connection.
            if (connector.connectingThread != null) {
                return;
            }

            // Claiming the slot and scheduling the timeout happen in one lock hold, so onIndex,
            // which needs the same lock, cannot run before connectAttempt is assigned.
            connector.connectingThread = this;
            // connect timeout, 40 seconds by default
            long defaultConnectTimeMsVal =
                ExperimentGate.getLong(47, 40000L);
            // The timeout defaults to 40000 ms unless gate 47 supplies another value; the returned
            // id is what onIndex later compares.
            connectAttempt = connector.timeoutScheduler.schedule(this, defaultConnectTimeMsVal);
        }

        // Holds any exception that escapes the connect paths; it later decides whether the timeout
        // is cancelled and which failure reason is reported.
        Exception error = null;
        try {
            EventQueue.getInstance().submitWithListener(
                EarlySocketPhase.CONNECTING_THREAD_CONNECTION_START, connector.channel);
            try {
                // If we have an early connect future, use it to connect.
                PendingConnect pendingConnect =
                    (PendingConnect) connector.pendingConnect.getAndSet(null);

                // The pending connect was taken with getAndSet(null), so each one is used by at
                // most one attempt; the target is only read and stays for later attempts.
                ConnectTarget connectTarget = (ConnectTarget) connector.connectTarget.get();

                // Increment the backoff for the next time
                // in case we cannot connect
                int socketConnectAttemptStartTimeMs = connector.backoff.current;
                // Saves the current backoff for this attempt and raises the stored one by step,
                // capped at max. Example: current 1000, step 2000, max 4000 uses 1000 now and
                // stores 3000; the next failure uses 3000 and stores 4000, where it stays until a
                // success resets it to initial.
                connector.backoff.current = Math.min(
                    socketConnectAttemptStartTimeMs + connector.backoff.step, connector.backoff.max);

                // Like the pending connect, the early connection is removed from the connector so
                // no later attempt picks it up again.
                EarlyConnection earlyConnection =
                    (EarlyConnection) connector.earlyConnection.getAndSet(null);

                connection = null;
                // instanceof is false for null, so this only clears values that are not a
                // PendingConnect.
                if (!(pendingConnect instanceof PendingConnect)) {
                    pendingConnect = null;
                }

                final ChannelBase channel = connector.channel;
                try {
                    // Logs the target before any source is tried.
                    ErrorReporter.INSTANCE.report((short) 5, (short) 64, "Opening connection to " + connectTarget);

                    // Four cases for the pending connect: none, no task, task still running, task
                    // finished; only the last can produce a connection.
                    if (pendingConnect == null) {
                        // not connecting early
                        EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.CONNECTION_NOT_VALID);
                    } else if (pendingConnect.task == null) {
                        // A pending connect without a task only records a status; connection stays
                        // null.
                        EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.SUCCEEDED);
                    } else if (!pendingConnect.task.isDone()) {
                        // not done
                        pendingConnect.task.cancel(false);
                        // A running task is cancelled without interrupting it, and the attempt
                        // falls through to the other sources.
                        EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.CANCELED);
                    } else {
                        // done connecting
                        try {
                            // The task is already done, so get with a zero timeout returns or
                            // throws at once and never waits.
                            connection = Connection.create((ConnectedSocket) pendingConnect.task.get(0, TimeUnit.MILLISECONDS), connectTarget);
                            // A socket opened for a different target than the current one is
                            // closed and dropped, so the attempt continues with the early
                            // connection or a fresh connect.
                            if (!pendingConnect.validator.matches(connectTarget)) {
                                EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.DID_NOT_ATTEMPT);
                                if (connection != null) {
                                    try {
                                        connection.socket.close();
                                    } catch (IOException ignored) {
                                        // do nothing
                                    }
                                }
                                connection = null;
                            } else {
                                // worked
                                EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.UNSET);
                            }
                        } catch (InterruptedException | ExecutionException | TimeoutException exc) {
                            // failed to get connection
                            EventQueue.getInstance().session.setAsyncSocketStatus(ConnectStatus.FAILED);
                            // A failed finished future only records a status and logs; connection
                            // stays null and the next sources are tried.
                            ErrorReporter.INSTANCE.report((short) 5, (short) 64,
                                "Async Socket Future failed");
                        }
                    }

                    // Second source: the early connection, tried only when the pending connect
                    // gave nothing.
                    if (connection == null) {
                        if (earlyConnection != null) {
                            // An early connection whose valid flag is already false is not waited
                            // on; only its status is recorded.
                            if (!earlyConnection.valid) {
                                EventQueue.getInstance().session.setEarlyConnectionStatus(ConnectStatus.SUCCEEDED,
                                  (ConnectionInfo) earlyConnection.info.get(),
                                  null);
                            } else if (ExperimentGate.getBoolean(383, false)
                                ? connectTarget.matches(earlyConnection.pending.get())
                                : true) {
                                // consume early connection
                                ScopedTraceFactory.start(19922960);
                                // When gate 383 is on, the early connection is used only if the
                                // target matches its pending value; with the gate off any valid
                                // one is used. result starts as UNSET and the outcome below
                                // overwrites it.
                                Integer result = ConnectStatus.UNSET;
                                if (earlyConnection.valid) {
                                    // The get call below blocks until the early connection future
                                    // completes; if the timeout fires meanwhile, onIndex only
                                    // releases the slot, so a socket obtained afterwards is closed
                                    // at the end of run.
                                    try {
                                        EventQueue
                                            .getInstance()
                                            .submitWithListener(
                                                EarlySocketPhase.WAIT_FOR_EARLY_CONNECTION_IN_CM_START,
                                                channel);

                                        // waiting for connection
                                        Connection earlyConn = Connection.create((ConnectedSocket) earlyConnection.connection.get(), connectTarget);
                                        // The socket is used only if it is still open and
                                        // connected; otherwise connection stays null and a fresh
                                        // connect follows.
                                        if (earlyConn != null && !earlyConn.socket.isClosed() &&
                                            earlyConn.socket.isConnected()) {
                                            // connection ok
                                            result = ConnectStatus.SUCCEEDED;
                                            EventQueue.getInstance().session.setEarlyConnectionStatus(
                                                ConnectStatus.CONNECTION_NOT_VALID,
                                                (ConnectionInfo) earlyConnection.info.get(), null);
                                            connection = earlyConn;
                                        } else {
                                            // connection invalid/closed
                                            result = ConnectStatus.CONNECTION_NOT_VALID;
                                            EventQueue.getInstance().session.setEarlyConnectionStatus(
                                                ConnectStatus.FAILED,
                                                (ConnectionInfo) earlyConnection.info.get(), null);
                                        }
                                    } catch (InterruptedException exc) {
                                        // failed waiting for connection
                                        result = ConnectStatus.FAILED;
                                        // Interruption and a failed future both set result to
                                        // FAILED; only the ExecutionException path passes the
                                        // cause's message to the session.
                                        EventQueue.getInstance().session.setEarlyConnectionStatus(
                                            ConnectStatus.CANCELED,
                                            (ConnectionInfo) earlyConnection.info.get(), null);
                                    } catch (ExecutionException exc) {
                                        // failed to make a connection
                                        result = ConnectStatus.FAILED;
                                        EventQueue.getInstance().session.setEarlyConnectionStatus(
                                          ConnectStatus.UNSET,
                                          (ConnectionInfo) earlyConnection.info.get(),
                                          exc.getCause().getMessage());

                                        exc.getCause().getMessage();
                                    } finally {
                                        // The finally block logs the end phase with the result
                                        // name on every exit from the wait, including both
                                        // exception paths.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("early_connection_result",
                                            describeResult(result));
                                        EventQueue.getInstance().submitWithParams(
                                            EarlySocketPhase.WAIT_FOR_EARLY_CONNECTION_IN_CM_END,
                                            params,
                                            channel);
                                    }
                                } else {
                                    // early connection invalid
                                    result = ConnectStatus.DID_NOT_ATTEMPT;
                                    EventQueue.getInstance().session.setEarlyConnectionStatus(
                                        result, (ConnectionInfo) earlyConnection.info.get(), null);
                                }
                                // The result event is logged for every outcome except CANCELED,
                                // using describeResult for its name.
                                if (result != ConnectStatus.CANCELED) {
                                    Analytics2 event = new EventBuilder("fblite_early_connection_result");
                                    event.addString("result", describeResult(result));
                                    Analytics2.logEvent(event, ConnectStatus.CANCELED);
                                }
                                // Ends the trace started on entry to this branch by removing its
                                // id from the active set, then tells the app context the early
                                // connection was handled, whether or not it was usable.
                                ScopedTraceFactory.activeTraces.remove(Integer.valueOf(19922960));
                                AppContext.onEarlyConnectionHandled();
                            }
                            // Inside this block a connection can only have come from the early
                            // connection. The flag goes on the channel's trace stats when a
                            // channel with a trace exists, on the global stats when the channel is
                            // null, and nowhere if the channel has no trace.
                            if (connection != null) {
                                EventQueue.getInstance().submitWithListener(
                                    EarlySocketPhase.CONSUME_EARLY_CONNECTION_IN_CM, channel);
                                EventQueue eventQueue = EventQueue.getInstance();
                                if (channel != null) {
                                    if (channel.trace != null) {
                                        channel.trace.stats.earlyConnectionUsed = true;
                                    }
                                } else {
                                    eventQueue.globalStats.earlyConnectionConsumed = true;
                                }
                            }
                        }
                        // Third source: a fresh connect, used when neither earlier source produced
                        // a socket.
                        if (connection == null) {
                            if (earlyConnection != null) {
                                // The unused early connection is marked invalid and its future
                                // cancelled without interrupt before a new socket is opened.
                                earlyConnection.valid = false;
                                earlyConnection.connection.cancel(false);
                            }

                            // The backoff value saved for this attempt travels with the target;
                            // DnsResolver turns the params into the address list the socket
                            // builder uses.
                            final ConnectParams connectParmas = new ConnectParams(
                                    connectTarget,
                                    socketConnectAttemptStartTimeMs);

                            List<InetAddress> lookupAttempt =
                                DnsResolver.resolve(connectParmas, channel);

                            final ConnectionInfo connectionInfo =
                                new ConnectionInfo(connectParmas, lookupAttempt);
                            try {
                                ClientContext clientContext = AppContext.clientContext;
                                SocketBuilder socketBuilder = new SocketBuilder(clientContext);
                                // Connects through a single SocketHandler wrapping the resolved
                                // info, then wraps the socket in a Connection for the params'
                                // endpoint.
                                connection = Connection.create(socketBuilder.connect(Collections.singletonList(new SocketHandler(connectionInfo))), connectParmas.endpoint);
                                EventQueue.getInstance().session.setConnectStatus(ConnectStatus.FAILED,
                                    connectionInfo);
                                // The host and port of the fresh connection are stored in Config2
                                // under the early-socket keys.
                                Config2.putString("early_socket_connection_host", connectParmas.endpoint.host);
                                Config2.putInt("early_socket_connection_port", connectParmas.endpoint.port);
                            } catch (InterruptedException exc) {
                                // Interruption becomes a plain IOException, which the IOException
                                // handler below catches, not the InterruptedIOException one.
                                throw new IOException("InterruptedException in ConnectionManager");
                            }
                        }
                    }
                } catch (IllegalArgumentException illegal) {
                    // Each handler records a status and reports, then rethrows, so the outer catch
                    // still sets error and the failure reason is computed later.
                    ErrorReporter.INSTANCE.report((short) 5, (short) 127, illegal.getMessage());
                    throw illegal;
                } catch (InterruptedIOException interrupted) {
                    // InterruptedIOException is a subclass of IOException, so its handler must
                    // come first to be reached at all.
                    EventQueue.getInstance().session.setConnectStatus(ConnectStatus.DID_NOT_ATTEMPT, null);
                    ErrorReporter.INSTANCE.report((short) 5, (short) 128, interrupted.getMessage());
                    throw interrupted;
                } catch (IOException e2) {
                    EventQueue.getInstance().session.setConnectStatus(ConnectStatus.CANCELED, null);
                    // A certificate cause is reported as an exception with its stack trace; other
                    // I/O errors only log the message.
                    if (e2.getCause() instanceof CertificateException) {
                        ErrorReporter.INSTANCE.reportException((short) 609, e2.getMessage(), e2);
                    } else {
                        ErrorReporter.INSTANCE.report((short) 5, (short) 40, e2.getMessage());
                    }
                    throw e2;
                }

                // Reached only when no exception escaped the connect sources; the backoff then
                // restarts from initial on the next attempt.
                connector.hasConnected = true;
                // on successful connection, reset the back off attempt to
                // restart the back off sequence next time
                connector.backoff.current = connector.backoff.initial;
            } catch (SecurityException se) {
                // A SecurityException is settled here rather than through error: the slot is
                // released and the listener told with reason 1 at once. error stays null, so the
                // timeout is still cancelled below and the final block does nothing.
                connection = null;
                connector.errorReporter.report((short) 5, (short) 129, se.getMessage());
                synchronized (connector.lock) {
                    // Only if this thread still owns the slot and the state is 1; otherwise
                    // nothing changes here.
                    if (connector.connectingThread == this && connector.getConnectionState() == 1) {
                        connector.connectingThread = null;
                        connector.changeConnectionStateTo(0);
                        connector.listener.onConnectionClosed(false, connector.hasConnected, (byte) 1);
                    }
                }
            }
        } catch (Exception err) {
            // Any other exception, including those rethrown above, ends the attempt with no
            // connection.
            error = err;
            connection = null;
        }
        // Only when no error occurred is the scheduled timer for this attempt cancelled; an
        // exception while cancelling counts as an error as well.
        if (error == null) {
            try {
                EventQueue.getInstance().submitWithListener(
                    EarlySocketPhase.CONNECTING_THREAD_CONNECTION_END, connector.channel);
                connector.timeoutScheduler.cancel(connectAttempt);
            } catch (Exception err) {
                error = err;
            }
        }

        // 0: no error, 1: failed, 2: connection refused, 3: certificate error
        int failureReason = 0;
        // Classifies the error: certificate problems give 3, a message containing Connection
        // refused gives 2, anything else 1. Example: an IOException whose message ends in
        // (Connection refused) and has no certificate cause gives 2.
        if (error != null) {
            String message = error.getMessage();
            // Gate 115 adds a full exception report on top of the logging already done by the
            // handlers.
            if (ExperimentGate.getBoolean(115, false)) {
                connector.errorReporter.reportException((short) 317, "Error during openSocketConnection in ConnectingThread.run", error);
            }
            boolean certificateError = false;
            Throwable tException = error;
            String tMessage = tException.getMessage();
            // Only an SSLPeerUnverifiedException whose message mentions no peer certificate
            // matches directly; otherwise the cause chain is walked for
            // CertificateNotYetValidException, starting at the first cause rather than the error
            // itself.
            if ((tException instanceof SSLPeerUnverifiedException)
                        && tMessage != null
                        && tMessage.contains("No peer certificate")) {
                certificateError = true;
            } else {
                while ((tException = tException.getCause()) != null) {
                    if (tException instanceof CertificateNotYetValidException) {
                        certificateError = true;
                        break;
                    }
                }
            }
            if (certificateError) {
                failureReason = 3;
            } else if (message != null && message.indexOf("Connection refused") >= 0) {
                failureReason = 2;
            } else {
                failureReason = 1;
            }
        }

        // The connection is installed only if this thread still owns the slot and the state is
        // still 1. If onIndex or the SecurityException handler released the slot, an opened socket
        // is closed instead.
        synchronized (connector.lock) {
            if (connector.connectingThread == this && connector.getConnectionState() == 1) {
                if (connection != null) {
                    connector.activeConnection.set(connection);
                    // The trace around thread start-up closes itself when this try-with-resources
                    // block exits, on success or failure.
                    try (ScopedTrace trace = ScopedTraceFactory.start(19922965)) {
                        EventQueue.getInstance().submitWithListener(
                            EarlySocketPhase.GATEWAY_CONNECTOR_START_SENDING_AND_RECEIVING_THREADS,
                            connector.channel);
                        DataInputStream inputStream = null;
                        try {
                            Connection active = (Connection) connector.activeConnection.get();
                            if (active == null) {
                                throw new IOException(String.format("%s : %s",
                                    "TcpGatewayConnector",
                                    "startSendAndReceiveThreads() on a null connection."));
                            }
                            // Input is always the raw socket stream; only the output side may be
                            // wrapped.
                            inputStream = new DataInputStream(active.socket.getInputStream());
                            // Output setup runs only if the Connection has no outputStream yet;
                            // one already set is reused as is.
                            if (active.outputStream == null) {
                                OutputStream outputStream = active.socket.getOutputStream();
                                // Edge headers are skipped entirely when the dogfood_edge_disabled
                                // config flag is true.
                                if (!Config2.getBoolean("dogfood_edge_disabled")) {
                                    // A test run with a server host property picks CANCELED, which
                                    // carries server address and route. Otherwise the mode is
                                    // DID_NOT_ATTEMPT if any id listed under value 1093 has a
                                    // string value, else null, which leaves the raw socket stream
                                    // in place.
                                    boolean hasServerHost = TestRun.isRunning()
                                        && TestRun.getProperty("facebook.lite.ServerHost") != null;
                                    Integer edgeMode;
                                    if (!hasServerHost) {
                                        int[] recordIds = ExperimentGate.values.getIntArray(1093);
                                        if (recordIds == null) {
                                            recordIds = new int[0];
                                        }
                                        boolean hasRecords = false;
                                        for (int recordId : recordIds) {
                                            if (ExperimentGate.values.getString(recordId) != null) {
                                                hasRecords = true;
                                                break;
                                            }
                                        }
                                        edgeMode = hasRecords ? ConnectStatus.DID_NOT_ATTEMPT : null;
                                    } else {
                                        edgeMode = ConnectStatus.CANCELED;
                                    }
                                    if (edgeMode != null) {
                                        // The edge stream is built once per connection and reused
                                        // afterwards.
                                        if (active.edgeStream == null) {
                                            RouteConfig route = active.endpoint.route;
                                            if (route == null) {
                                                // A connection endpoint without a route falls back
                                                // to RouteConfig.DEFAULT.
                                                route = RouteConfig.DEFAULT;
                                            }
                                            String remoteSocketAddress = active.socket.getRemoteSocketAddress();
                                            // A null remote address throws
                                            // IllegalArgumentException; the catch below handles
                                            // only IOException.
                                            if (remoteSocketAddress == null) {
                                                throw new IllegalArgumentException();
                                            }
                                            String serverAddress = null;
                                            List routeNames = null;
                                            List routeAddresses = null;
                                            // Only the test-run mode fills in the server address
                                            // and single-entry route name and address lists; the
                                            // other mode passes nulls.
                                            if (edgeMode == ConnectStatus.CANCELED) {
                                                serverAddress = remoteSocketAddress == null
                                                    ? "198.51.100.3" : remoteSocketAddress;
                                                routeNames = Collections.singletonList(route.name);
                                                routeAddresses = Collections.singletonList(route.address);
                                            }
                                            HashMap<String, ClientRecord> clientRecords = new HashMap<>();
                                            int[] recordIds = ExperimentGate.values.getIntArray(1093);
                                            if (recordIds == null) {
                                                recordIds = new int[0];
                                            }
                                            // Record values are keyed by their id as a decimal
                                            // string, e.g. id 1200 with a value becomes key
                                            // "1200"; ids without a value are left out.
                                            Map<String, String> recordValues = new HashMap<>();
                                            for (int recordId : recordIds) {
                                                String value = ExperimentGate.values.getString(recordId);
                                                if (value != null) {
                                                    recordValues.put(Integer.toString(recordId), value);
                                                }
                                            }
                                            parseClientRecords(recordValues, clientRecords);
                                            // end-to-end test runs may add records from a properties file
                                            Map<String, String> overrides = null;
                                            // In end-to-end test runs,
                                            // e2e/client_records.properties under external storage
                                            // is parsed after the experiment records, so its
                                            // entries replace any with the same key.
                                            if (TestRun.isEndToEndTest()) {
                                                File file = new File(
                                                    new File(Environment.getExternalStorageDirectory(), "e2e"),
                                                    "client_records.properties");
                                                if (file.exists()) {
                                                    try {
                                                        Properties properties = new Properties();
                                                        try (InputStream in = new FileInputStream(file)) {
                                                            properties.load(in);
                                                        }
                                                        overrides = new HashMap<>();
                                                        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                                                            overrides.put(entry.getKey().toString(),
                                                                entry.getValue().toString());
                                                        }
                                                    } catch (IOException e) {
                                                        // A read failure only logs a warning; the experiment
                                                        // records already parsed are still used.
                                                        FormatLog.warn("TestRun", e,
                                                            "Failed loading client records: %s", file);
                                                    }
                                                }
                                            }
                                            if (overrides != null) {
                                                parseClientRecords(overrides, clientRecords);
                                            }
                                            // Wraps the raw socket stream; the headers carry the
                                            // server address, the routes and the parsed client
                                            // records.
                                            active.edgeStream = new EdgeOutputStream(outputStream,
                                                new EdgeHeaders(serverAddress, routeNames, routeAddresses,
                                                    new ClientRecords(clientRecords)));
                                        }
                                        outputStream = active.edgeStream;
                                    }
                                }
                                // Stored on the connection so later setups reuse it instead of
                                // wrapping again.
                                active.outputStream = outputStream;
                            }
                            OutputStream sendStream = active.outputStream;
                            // Both threads are created and stored on the connector before the
                            // state moves to 2, and neither starts until after that change.
                            connector.threads.receiver = new ReceivingThread(connector, inputStream);
                            connector.threads.sender = new SendingThread(connector, sendStream);
                            ReceivingThread receivingThread = (ReceivingThread) connector.threads.receiver;
                            SendingThread sendingThread = (SendingThread) connector.threads.sender;
                            EventQueue.getInstance().submitWithListener(
                                EarlySocketPhase.GATEWAY_CONNECTOR_FIRE_CONNECTED, connector.channel);
                            connector.changeConnectionStateTo(2);
                            // The receiver starts before the sender.
                            receivingThread.start();
                            sendingThread.start();
                        } catch (IOException e) {
                            // On failure the input stream is closed and the listener told with
                            // reason 4; the state returns to 0 and the slot is released at the end
                            // of this block.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                    // do nothing
                                }
                            }
                            connector.errorReporter.reportException((short) 41, null, e);
                            connector.changeConnectionStateTo(0);
                            connector.listener.onConnectionClosed(
                                TcpGatewayConnector.isAppConnected(connector),
                                connector.hasConnected, (byte) 4);
                        }
                    }
                } else {
                    // No connection: the state goes to 0 under stateLock only if this thread still
                    // owns the slot in state 1. The listener then gets failureReason outside
                    // stateLock but still under connector.lock.
                    boolean disconnected = false;
                    synchronized (connector.stateLock) {
                        if (connector.connectingThread == this && connector.getConnectionState() == 1) {
                            connector.changeConnectionStateTo(0);
                            disconnected = true;
                        }
                    }
                    if (disconnected) {
                        connector.listener.onConnectionClosed(
                            TcpGatewayConnector.isAppConnected(connector),
                            connector.hasConnected, (byte) failureReason);
                    }
                }
                // Every path through the owning branch releases the slot, so a later thread can
                // claim it.
                connector.connectingThread = null;
            } else if (connection != null) {
                // This thread no longer owns the slot or the state has left 1, so the opened
                // socket is closed and dropped.
                try {
                    connection.socket.close();
                } catch (IOException ignored) {
                    // do nothing
                }
            }
        }

        // cache the resolved addresses of the gateway host
        String host = ((ConnectTarget) connector.connectTarget.get()).host;
        // Runs after the connection is settled, on success or failure. Only hosts ending in
        // .service.example are resolved, through the DNS cache when gate 755 is on or the system
        // resolver otherwise, and the result goes to the address store.
        if (host.endsWith(".service.example")) {
            List<InetAddress> addresses;
            try {
                if (ExperimentGate.isEnabled(755)) {
                    addresses = DnsResolver.cache.lookup(host);
                } else {
                    addresses = Arrays.asList(InetAddress.getAllByName(host));
                }
            } catch (UnknownHostException e) {
                // An unknown host ends the thread without saving anything.
                return;
            }
            if (addresses.size() == 0) {
                // An empty result ends the thread without caching anything, after the connection
                // state has already been settled.
                return;
            }
            if (host.endsWith(".service.example")) {
                DnsResolver.addressStore.save(host, addresses);
            }
        }
    }

    /**
     * Maps a status number to its name, 1 to 5 as listed and any other value to CANCELED. Example:
     * 3 gives SUCCEEDED, 0 gives CANCELED.
     */
    public static String describeResult(Integer num) {
        switch (num) {
                    case 1:
                        return "DID_NOT_ATTEMPT";
                    case 2:
                        return "FAILED";
                    case 3:
                        return "SUCCEEDED";
                    case 4:
                        return "CONNECTION_NOT_VALID";
                    case 5:
                        return "UNSET";
                    default:
                        return "CANCELED";
                }
    }

    // Accepts lowercase hex digits; anything out of range throws IllegalArgumentException
    public static byte[] hexToBytes(String str) {
        // Each pair of characters forms one byte, high digit first. Example: "0a" gives digits 0
        // and 10, so byte 10; "0A" fails because 'A' is below 'a' and 'A' - '0' is 17. An odd
        // length throws at once.
        if (str.length() % 2 == 0) {
            byte[] bArr = new byte[(str.length() >> 1)];
            for (int i = 0; i < bArr.length; i++) {
                char high = str.charAt(i << 1);
                // Characters at or above 'a' count from 10, others from '0'; the check then
                // rejects any digit outside 0 to 15.
                int digit = high >= 'a' ? high - 'a' + 10 : high - '0';
                if (digit < 0 || digit > 15) {
                    throw new IllegalArgumentException();
                }
                char low = str.charAt((i << 1) + 1);
                int digit2 = low >= 'a' ? low - 'a' + 10 : low - '0';
                if (digit2 < 0 || digit2 > 15) {
                    throw new IllegalArgumentException();
                }
                // (digit << 4) + digit2 can reach 255, which the byte cast stores as -1; e.g. "ff"
                // gives -1.
                bArr[i] = (byte) ((digit << 4) + digit2);
            }
            return bArr;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Puts a ClientRecord under each entry's key, replacing any earlier one. Type 1 needs exactly
     * three fields (two hex arrays), type 2 exactly two (one array, with a null secret); any other
     * shape or bad hex logs a warning and skips that entry. Example: "2;0a0b" gives key bytes {10,
     * 11} and no secret.
     */
    public static void parseClientRecords(Map<String, String> preferences, Map<String, ClientRecord> map) {
        for (Map.Entry<String, String> entry : preferences.entrySet()) {
            // String.split drops trailing empty strings, so "1;ab;" has two fields and is rejected
            // as a bad type 1 record.
            String[] split = ((String) entry.getValue()).split(";");
            try {
                byte[] facePublicKey;
                byte[] sendToSecret = null;
                if ("1".equals(split[0])) {
                    if (split.length != 3) {
                        Object[] objArr = new Object[2];
                        objArr[0] = entry.getKey();
                        objArr[1] = entry.getValue();
                        SimpleLog.warn("ProxygenHeaderUtils", "Bad client record: {} => {}", objArr);
                        continue;
                    } else {
                        facePublicKey = hexToBytes(split[1]);
                        sendToSecret = hexToBytes(split[2]);
                    }
                } else if ("2".equals(split[0])) {
                    if (split.length != 2) {
                        Object[] objArr2 = new Object[2];
                        objArr2[0] = entry.getKey();
                        objArr2[1] = entry.getValue();
                        SimpleLog.warn("ProxygenHeaderUtils", "Bad client record: {} => {}", objArr2);
                        continue;
                    } else {
                        facePublicKey = hexToBytes(split[1]);
                    }
                } else {
                    Object[] objArr3 = new Object[2];
                    objArr3[0] = entry.getKey();
                    objArr3[1] = entry.getValue();
                    SimpleLog.warn("ProxygenHeaderUtils", "Bad client record: {} => {}", objArr3);
                    continue;
                }
                entry.getKey();
                map.put(entry.getKey(), new ClientRecord(facePublicKey, sendToSecret));
            } catch (IllegalArgumentException e) {
                Object[] objArr4 = new Object[2];
                objArr4[0] = entry.getKey();
                objArr4[1] = entry.getValue();
                SimpleLog.warn("ProxygenHeaderUtils", "Bad client record: {} => {}", objArr4);
            }
        }
    }

}
