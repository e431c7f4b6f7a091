package app.core;

/**
 * Outcomes of a tracked request, as Integer tokens kept in RequestRecord.state (which starts as
 * StatusTokens.INITIAL): it succeeded, failed, or timed out while pending (a failure).
 */
public final class RequestStatus {
    public static final Integer REQUEST_SUCCESS = 130;
    public static final Integer REQUEST_FAIL = 131;

    private RequestStatus() {
    }
}
