package app.core;

/**
 * Whether traffic goes through an HTTP proxy, as the system's proxy properties say at start.
 */
public final class ProxySettings {
    public static volatile boolean sEnabled;

    static {
        String host = System.getProperty("http.proxyHost");
        sEnabled = host != null && !host.isEmpty();
    }
}
