package app.core;

/**
 * Where an image is fetched from instead of the gateway (message 182, or a redirect): its url,
 * whether the gateway asked for it (option bit 1) and whether it replaces a gateway fetch (bit 2).
 */
public final class SourceHolder {
    public final boolean requested;
    public final String url;
    public final boolean redirected;

    public SourceHolder(boolean requested, String url, boolean redirected) {
        this.requested = requested;
        this.url = url;
        this.redirected = redirected;
    }
}
