package app.core;

/**
 * Server addresses may carry a route prefix, written "prefix@address". These split one into its
 * parts. An instance is one gateway route (an IP pool): its name and the prefix that selects it,
 * which a test-run connection names in its edge headers.
 */
public final class RouteConfig {
    /** The free plan's pool, the paid plan's pool, and the route used when a target names none. */
    public static final RouteConfig MINI = new RouteConfig("mini", "mini");
    public static final RouteConfig POOL1 = new RouteConfig("pool1", "pool1");
    public static final RouteConfig DEFAULT = new RouteConfig("default", "default");

    public final String name;
    public final String address;

    public RouteConfig(String name, String address) {
        this.name = name;
        this.address = address;
    }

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
