package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the async actions of Bloks expressions to the server and hands their outcome to the
 * waiting callback. Each action goes out as one packet: the screen id, a request id, the action
 * name and the parameters as string pairs; the reply is given to onResult with the request id.
 * An action that cannot be sent fails at once.
 */
public final class AsyncActionHandler {
    /** The packet type of an async action request (the client's own numbering). */
    public static final int ASYNC_ACTION = 0xb5;

    private final Map<Integer, BloksCallback> pending = new HashMap<>();
    private int nextRequestId = 1;

    public void performAsyncAction(int screenId, String name, HashMap params, BloksCallback callback) {
        int requestId;
        synchronized (pending) {
            requestId = nextRequestId++;
            pending.put(requestId, callback);
        }
        Packet packet = MessageFactory.create(ASYNC_ACTION);
        packet.writeInt(screenId);
        packet.writeInt(requestId);
        packet.writeString(name);
        packet.writeShort((short) params.size());
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            packet.writeString(String.valueOf(e.getKey()));
            packet.writeNullableString(e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        boolean sent = ConnectionManager.INSTANCE.sender != null && ConnectionManager.INSTANCE.sender.send(packet, null);
        if (!sent) {
            onResult(requestId, false, "not connected");
        }
    }

    /** The reply to request requestId: the callback's success or failure expression runs. */
    public void onResult(int requestId, boolean success, Object result) {
        BloksCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestId);
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }
}
