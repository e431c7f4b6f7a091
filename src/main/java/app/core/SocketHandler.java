package app.core;

/**
 * One way to open the gateway socket: the resolved connection info a SocketBuilder hands to the
 * client's socket factory.
 */
public final class SocketHandler {
    public final ConnectionInfo info;

    public SocketHandler(ConnectionInfo info) {
        this.info = info;
    }

    /** The connected socket, or null when the connect was interrupted. */
    public ConnectedSocket open(ClientContext clientContext) {
        return clientContext.getSocketFactory().getSocket(info);
    }
}
