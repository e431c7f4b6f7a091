/*
 * Handles incoming wire messages tagged 172, each carrying a request code and a JSON body, and
 * completes the pending request registered under that code. The result future gets true or false
 * depending on the body. The reporter's finishAttempts is called with the same flag and outcome 0.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageHandler implements DataSource {
    public static final Class<MessageHandler> logTag = MessageHandler.class;
    public boolean active;
    public final Session session;
    public final ClientInfo client;
    public final ReportingBase reporter;
    public final ConcurrentHashMap<Integer, PendingRequest> pendingByRequest = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, ResponseMessage> cachedResponses = new ConcurrentHashMap<>();

    public MessageHandler(Session session, ClientInfo clientInfo, ReportingBase eventReporter) {
        this.session = session;
        this.client = clientInfo;
        this.reporter = eventReporter;
    }

    @Override
    public final IntList getPayload() {
        // Advertises the single message tag this source consumes; onPayload logs any other tag.
        IntList tags = new IntList();
        tags.add(172);
        return tags;
    }

    @Override
    public final void onPayload(SizedWireInput input) {
        int tag = input.readTag();
        if (tag == 172) {
            int requestCode = input.readInt32();
            String body = input.readStringField();
            ResponseMessage response = new ResponseMessage(requestCode, body);
            // Removing the entry means a duplicate response for the same code finds nothing and is
            // dropped.
            PendingRequest pending = pendingByRequest.remove(response.code);
            if (pending != null) {
                boolean success = false;
                try {
                    // A response counts as complete when it carries data without an error,
                    // or explicitly asks for the download.
                    boolean complete = false;
                    try {
                        JSONObject json = new JSONObject(response.body);
                        if ((json.has("data") && !json.has("error"))
                            || (json.has("shouldDownload") && (Boolean) json.get("shouldDownload"))) {
                            complete = true;
                        }
                    } catch (JSONException jsonException) {
                        // Unparseable responses count as incomplete.
                    }
                    if (complete) {
                        success = true;
                        if (client.appSource == AppSource.FACEBOOK) {
                            // Complete responses are kept by code only for one app source.
                            cachedResponses.put(response.code, response);
                        }
                    }
                } finally {
                    // Running in finally makes sure the pending future is completed and the
                    // attempt is reported even if body handling throws.
                    ResultFuture resultFuture = pending.result;
                    reporter.finishAttempts(pending.request, success, 0);
                    resultFuture.setResult(success);
                }
            }
            return;
        }
        AppLogger.logForClass(logTag, "Got an unexpected message code: %s", tag);
    }
}
