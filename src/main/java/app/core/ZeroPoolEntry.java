package app.core;

/** One stored server address and when it stops being usable (ms; null never). */
public final class ZeroPoolEntry {
    public final String address;
    public final Long expiresAtMillis;

    public ZeroPoolEntry(String address, Long expiresAtMillis) {
        this.address = address;
        this.expiresAtMillis = expiresAtMillis;
    }
}
