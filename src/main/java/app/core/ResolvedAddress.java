/*
 * Pairs a resolved InetAddress with an expiry in milliseconds; both fields are final and set once
 * by the constructor.
 */
package app.core;

import java.net.InetAddress;

public final class ResolvedAddress {
    public final InetAddress address;
    public final long expiryMs;

    public ResolvedAddress(InetAddress address, long expiryMs) {
        this.address = address;
        this.expiryMs = expiryMs;
    }

    @Override
    public final String toString() {
        return "InetAddress (" + this.address + ", expiry: " + this.expiryMs + " ms";
    }
}
