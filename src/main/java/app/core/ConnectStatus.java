package app.core;

/**
 * Integer tokens for the outcome of a gateway connect path (the pending connect, the early
 * connection and the fresh connect), compared by reference. The values are the ones
 * ConnectingThread.describeResult names: 1 DID_NOT_ATTEMPT, 2 FAILED, 3 SUCCEEDED,
 * 4 CONNECTION_NOT_VALID, 5 UNSET, anything else CANCELED.
 */
public final class ConnectStatus {
    public static final Integer CANCELED = 0;
    public static final Integer DID_NOT_ATTEMPT = 1;
    public static final Integer FAILED = 2;
    public static final Integer SUCCEEDED = 3;
    public static final Integer CONNECTION_NOT_VALID = 4;
    public static final Integer UNSET = 5;

    private ConnectStatus() {
    }
}
