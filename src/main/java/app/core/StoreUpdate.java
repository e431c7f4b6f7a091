package app.core;

/**
 * Logs a network report of the session, on its event thread.
 */
public final class StoreUpdate implements Runnable {
    public final CallSession session;
    public final StoreStatus status;

    public StoreUpdate(CallSession session, StoreStatus status) {
        this.session = session;
        this.status = status;
    }

    @Override
    public void run() {
        EventBuilder event = new EventBuilder(status.kind == StoreKind.UNSTABLE ? "fblite_network_unstable" : "fblite_network_type_change");
        event.set("since", status.since).set("user_id", session.getUserId());
        if (status.kind == StoreKind.TYPE_CHANGED) {
            event.set("type", status.typeName).set("subtype", status.subtypeName).set("online", status.online);
        }
        Analytics2.log(event);
    }
}
