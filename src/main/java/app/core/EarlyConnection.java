package app.core;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A gateway connection started before login. The connecting thread takes it if it is still valid
 * and was made to the target it wants; otherwise it marks it invalid and cancels it.
 */
public final class EarlyConnection {
    /** Produces the connected socket. */
    public final FutureTask connection;
    /** The target the early connection went to, once it is known. */
    public final AtomicReference<ConnectTarget> pending;
    /** The connection info of the socket the task produced, once there is one. */
    public final AtomicReference<ConnectionInfo> info;
    public volatile boolean valid = true;

    public EarlyConnection(FutureTask connection, AtomicReference<ConnectTarget> pending, AtomicReference<ConnectionInfo> info) {
        this.connection = connection;
        this.pending = pending;
        this.info = info;
    }
}
