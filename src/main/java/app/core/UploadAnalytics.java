package app.core;

/**
 * Counts what one upload to the upload service did (requests, retries, bytes) and logs it as one
 * analytics event when the upload ends.
 */
public final class UploadAnalytics {
    public int requests;
    public int retries;
    public long bytesSent;

    public final synchronized void onRequest(long bodyLength) {
        this.requests++;
        this.bytesSent += bodyLength;
    }

    public final synchronized void onRetry() {
        this.retries++;
    }

    /** Logs the counts with the upload's key, outcome and duration in milliseconds. */
    public final synchronized void logEnd(String uploadKey, String outcome, long elapsedMs) {
        Analytics2 event = new Analytics2("upload_service_transfer");
        event.addString("upload_key", uploadKey);
        event.addString("outcome", outcome);
        event.addLong("requests", this.requests);
        event.addLong("retries", this.retries);
        event.addLong("bytes_sent", this.bytesSent);
        event.addLong("elapsed", elapsedMs);
        Analytics2.log(event);
    }
}
