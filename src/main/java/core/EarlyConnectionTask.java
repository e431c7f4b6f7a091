package core;

import app.core.Clock;
import app.core.ConnectParams;
import app.core.ConnectTarget;
import app.core.ConnectedSocket;
import app.core.ConnectionInfo;
import app.core.Diagnostics;
import app.core.EarlySocketConfig;
import app.core.ExperimentGate;
import app.core.WrappedSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Opens the gateway connection early, on a background thread: it takes over the early socket when
 * one is pending, otherwise it resolves and connects to the target chosen before start, retrying as
 * EarlySocketConfig allows.
 */
public final class EarlyConnectionTask {
    public final BaseLiteSocketFactory factory;
    public final int cpuCount;
    public final ConnectionConfig config;
    public final FutureTask earlyTask;
    public final MarkerContext markerContext;
    public final String triggerName;
    public final long startTime;
    /** The target this task connects to; the connecting thread compares it with its own. */
    public final AtomicReference<ConnectTarget> sessionRef = new AtomicReference<>(null);

    /** Throws IllegalStateException when there is neither an early socket nor a target. */
    public EarlyConnectionTask(BaseLiteSocketFactory factory, int cpuCount, ConnectionConfig config,
            FutureTask earlyTask, MarkerContext markerContext, String triggerName) {
        if (earlyTask == null && (config == null || config.host == null)) {
            throw new IllegalStateException("No early socket and no server target to connect to");
        }
        this.factory = factory;
        this.cpuCount = cpuCount;
        this.config = config;
        this.earlyTask = earlyTask;
        this.markerContext = markerContext;
        this.triggerName = triggerName;
        this.startTime = Clock.now();
        if (config != null && config.host != null) {
            sessionRef.set(new ConnectTarget(config.host, config.port));
        }
    }

    /**
     * Connects and stores the socket's connection info in infoOut. Returns null when no socket
     * could be had (the early socket was unusable and there is no target, or every attempt failed).
     */
    public final ConnectedSocket connect(AtomicReference<ConnectionInfo> infoOut) throws IOException, InterruptedException {
        Diagnostics.record("early_connection_trigger", triggerName);
        Diagnostics.record("early_connection_cpu_count", Integer.toString(cpuCount));
        if (earlyTask != null) {
            try {
                ConnectedSocket early = factory.getEarlySocket(earlyTask, null);
                if (early != null) {
                    if (early instanceof WrappedSocket) {
                        ConnectionInfo info = ((WrappedSocket) early).config;
                        infoOut.set(info);
                        sessionRef.compareAndSet(null, info.params.target);
                    }
                    return early;
                }
            } catch (TimeoutException e) {
                Diagnostics.record("early_connection_error", "early socket timed out");
            }
        }
        ConnectTarget target = sessionRef.get();
        if (target == null) {
            return null;
        }
        if (EarlySocketConfig.delayMs > 0) {
            Thread.sleep(EarlySocketConfig.delayMs);
        }
        int timeoutMs = (int) ExperimentGate.getLong(47, 40000L);
        IOException lastError = null;
        for (int attempt = 0; attempt <= Math.max(0, EarlySocketConfig.retryCount); attempt++) {
            try {
                ConnectParams params = new ConnectParams(target, Integer.valueOf(timeoutMs));
                ConnectionInfo info = new ConnectionInfo(params, Arrays.asList(InetAddress.getAllByName(target.hostname)));
                ConnectedSocket socket = factory.getSocket(info);
                if (socket != null) {
                    infoOut.set(info);
                    return socket;
                }
            } catch (IOException e) {
                lastError = e;
                Diagnostics.record("early_connection_error", e.getMessage());
            }
        }
        if (lastError != null) {
            throw lastError;
        }
        return null;
    }
}
