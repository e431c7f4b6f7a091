package app.core;

/**
 * The app's outgoing connection as the callback code reaches it: INSTANCE.sender queues a packet
 * on the current login session's transport, from which the gateway connection sends it.
 */
public final class ConnectionManager {
    public static final ConnectionManager INSTANCE = new ConnectionManager();

    public final Sender sender = new Sender();

    /** Queues packets on the current transport. */
    public static final class Sender {
        /** Returns false when no login session or transport exists yet, and the packet is dropped. */
        public boolean send(Packet packet, EventListener listener) {
            LoginSession session = AppContext.loginSession;
            ConnectorHost transport = session != null ? session.mTransportClient : null;
            if (transport == null) {
                return false;
            }
            transport.onEvent(packet, listener);
            return true;
        }
    }
}
