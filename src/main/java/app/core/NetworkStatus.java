package app.core;

/** The app's view of its network: the gateway transport in use, null while there is none. */
public final class NetworkStatus {
    public volatile Transport transport;
}
