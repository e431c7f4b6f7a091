package app.core;

/**
 * A request queued on the ApiManager with the number it was queued under and its client.
 */
public final class QueuedRequest implements Runnable {
    public final ApiRequestHolder request;
    public final int sequence;
    public final ApiClientBase client;

    public QueuedRequest(ApiRequestHolder request, int sequence, ApiClientBase client) {
        this.request = request;
        this.sequence = sequence;
        this.client = client;
    }

    @Override
    public void run() {
        request.call.execute(client, request.resultSource);
    }
}
