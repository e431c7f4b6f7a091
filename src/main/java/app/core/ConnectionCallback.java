package app.core;

/**
 * Told when the connection a ConnectionState describes is lost.
 */
public interface ConnectionCallback {
    void onConnectionLost(ConnectionState state);
}
