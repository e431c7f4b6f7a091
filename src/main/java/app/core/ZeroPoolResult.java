package app.core;

import java.util.List;

/**
 * The addresses a ZeroPoolSource gave for a key: the key, the addresses (never null), the
 * source's category token, when they expire (ms, -1 unknown) and the error that cut the lookup
 * short (null when none).
 */
public final class ZeroPoolResult {
    public final String request;
    public final List addresses;
    public final Integer category;
    public final long expiresAtMillis;
    public final Throwable error;

    public ZeroPoolResult(String request, List addresses, Integer category, long expiresAtMillis, Throwable error) {
        this.request = request;
        this.addresses = addresses;
        this.category = category;
        this.expiresAtMillis = expiresAtMillis;
        this.error = error;
    }
}
