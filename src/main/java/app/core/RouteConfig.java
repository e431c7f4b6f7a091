package app.core;

/**
 * Server addresses may carry a route prefix, written "prefix@address". These split one into its
 * parts.
 */
public final class RouteConfig {
    /** The address without its prefix; an address without one is returned as it is. */
    public static String stripPrefix(String address) {
        int at = address.indexOf('@');
        return at < 0 ? address : address.substring(at + 1);
    }

    /** The prefix, or null when the address has none. */
    public static String getPrefix(String address) {
        int at = address.indexOf('@');
        return at < 0 ? null : address.substring(0, at);
    }
}
