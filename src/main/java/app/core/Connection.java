package app.core;

import java.io.OutputStream;

/**
 * An open gateway connection: the connected socket, the target it was opened for, and the stream
 * packets are written to (the socket's own, or an EdgeOutputStream over it), set up once when the
 * IO threads start.
 */
public final class Connection {
    public final ConnectedSocket socket;
    public final ConnectTarget endpoint;
    /** The stream the sending thread writes to; null until the IO threads are set up. */
    public volatile OutputStream outputStream;
    /** The edge-header stream over the socket, when the connection uses one. */
    public volatile OutputStream edgeStream;

    public Connection(ConnectedSocket socket, ConnectTarget endpoint) {
        this.socket = socket;
        this.endpoint = endpoint;
    }

    /** Null when there is no socket (a connect that was interrupted or produced nothing). */
    public static Connection create(ConnectedSocket socket, ConnectTarget endpoint) {
        return socket == null ? null : new Connection(socket, endpoint);
    }
}
