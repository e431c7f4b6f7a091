package app.core;

/**
 * The state of a transport with no connection.
 */
public final class DisconnectedState {
    public static final DisconnectedState INSTANCE = new DisconnectedState();

    @Override
    public String toString() {
        return "disconnected";
    }
}
