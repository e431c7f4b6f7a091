package app.core;

/**
 * Command 145 failed: the failure is logged.
 */
public final class FailureListener {
    public void onFailure(Exception exception) {
        Log2.warn("ApiClient", exception, "API call failed");
        Analytics2.log(new EventBuilder("fblite_api_call_failed").set("error", String.valueOf(exception)));
    }
}
