package app.core;

/**
 * The app's install data as the receivers reach it, with the error reporter its callers use: the
 * install referrer, kept in preferences ("referrer", "referrer_time", "referrer_from_campaign")
 * so the session can send it. A referrer parked in "referrer_data" before the container existed
 * is taken over when the container is made.
 */
public final class MainContainer {
    public final ErrorReporter errorReporter;

    public MainContainer(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
        String parked = Config2.getString("referrer_data", null);
        if (parked != null && !parked.isEmpty() && getReferrerTimestamp() == 0) {
            setReferrer(parked, false);
            Config2.putString("referrer_data", "");
        }
    }

    /** When the referrer was stored (ms); 0 when none was. */
    public long getReferrerTimestamp() {
        return PrefStore.getLong("referrer_time", 0L);
    }

    /** The stored referrer, null when none. */
    public String getReferrer() {
        return PrefStore.getString("referrer", null);
    }

    public void setReferrer(String referrer, boolean fromCampaign) {
        PrefStore.putString("referrer", referrer);
        PrefStore.putBoolean("referrer_from_campaign", fromCampaign);
        PrefStore.putLong("referrer_time", System.currentTimeMillis());
    }
}
