package app.core;

/**
 * The advertising id state the refresh task reports: whether reporting is enabled, the id now
 * and the id stored before it ("" when there was none).
 */
public final class AdvertisingIdStatus {
    public final boolean enabled;
    public final AdvertiserInfo info;
    public final String previousId;

    public AdvertisingIdStatus(boolean enabled, AdvertiserInfo info, String previousId) {
        this.enabled = enabled;
        this.info = info;
        this.previousId = previousId;
    }
}
