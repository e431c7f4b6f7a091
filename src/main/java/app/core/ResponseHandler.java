package app.core;

/**
 * Receives the outcome of a scheduled HTTP request: its status code and body. A request that got
 * no answer reports code 0 (408 when it timed out) and an empty body.
 */
public interface ResponseHandler {
    void onResponse(int requestId, int responseCode, String body);
}
