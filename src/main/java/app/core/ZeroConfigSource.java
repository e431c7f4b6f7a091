package app.core;

/**
 * The zero-balance check's settings, read from Config2 once (ensureLoaded): whether it runs
 * ("zbd_enabled"), its mode ("zbd_mode"; 3 lets a cold start bypass the suppression window), the
 * request priority ("zbd_priority"), the free and the paid endpoint URLs ("zbd_free_url",
 * "zbd_paid_url"), whether a paid timeout counts as zero balance ("zbd_retry_on_timeout") and the
 * cold-start threshold ("zbd_cold_start_threshold", compared against gate 704).
 */
public final class ZeroConfigSource {
    public boolean enabled;
    public int mode;
    public int priority;
    public String freeUrl;
    public String paidUrl;
    public boolean retryOnTimeout;
    public int threshold;
    private boolean loaded;

    /** Reads the settings on the first call; later calls keep them. */
    public synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        reload();
    }

    /** Reads the settings again, e.g. after the server sent new ones. */
    public synchronized void reload() {
        freeUrl = Config2.getString("zbd_free_url", "");
        paidUrl = Config2.getString("zbd_paid_url", "");
        // Without both endpoints there is nothing to compare, so the check stays off.
        enabled = Config2.getBoolean("zbd_enabled", false) && !freeUrl.isEmpty() && !paidUrl.isEmpty();
        mode = Config2.getInt("zbd_mode", 0);
        priority = Config2.getInt("zbd_priority", 0);
        retryOnTimeout = Config2.getBoolean("zbd_retry_on_timeout", false);
        threshold = Config2.getInt("zbd_cold_start_threshold", 0);
        loaded = true;
    }
}
