package app.core;

/**
 * What a push connection tells its client: a failure on the connection is recorded on the client
 * and drops its connected state.
 */
public final class ConnectionCallbacks {
    public final MqttClient owner;

    public ConnectionCallbacks(MqttClient owner) {
        this.owner = owner;
    }

    /** A failure of operation (e.g. ActionType.TWENTY_THREE, the acknowledgement) of the given kind. */
    public void onError(Integer kind, Integer operation, Throwable error) {
        owner.lastErrorKind = kind;
        owner.lastErrorOperation = operation;
        owner.lastError = error;
        owner.connectionState = ActionType.UNSET;
    }
}
