package app.core;

/**
 * One network report of NetworkChangeMonitor: its kind, the time it refers to (the change, or the
 * start of the unstable run), and for a type change the network's type names and whether it
 * reaches the internet.
 */
public final class StoreStatus {
    public final StoreKind kind;
    public final long since;
    public String typeName;
    public String subtypeName;
    public boolean online;

    public StoreStatus(StoreKind kind, long since) {
        this.kind = kind;
        this.since = since;
    }
}
