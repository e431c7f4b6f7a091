package app.core;

/**
 * Client settings the gatekeeper config carries; flag595 and flag596 come from experiments 595
 * and 596.
 */
public final class ClientInfo {
    public volatile boolean flag595;
    public volatile boolean flag596;
    /** The app this client build is. */
    public volatile AppSource appSource = AppSource.FACEBOOK;
}
