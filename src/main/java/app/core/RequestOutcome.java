package app.core;

/** How a chunked image download ended. */
public enum RequestOutcome {
    COMPLETED,
    REDIRECTED_TO_URL,
    TIMED_OUT,
    CANCELLED
}
