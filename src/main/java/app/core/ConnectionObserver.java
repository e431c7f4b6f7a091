package app.core;

/**
 * Told when the connection a ConnectionState describes changes its tag.
 */
public interface ConnectionObserver {
    void onConnectionChanged(ConnectionState state);
}
