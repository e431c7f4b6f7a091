package app.core;

/**
 * The app's install data as the receivers reach it, with the error reporter its callers use: the
 * install referrer, kept in preferences ("referrer", "referrer_time", "referrer_from_campaign")
 * so the session can send it. A referrer parked in "referrer_data" before the container existed
 * is taken over when the container is made.
 */
public final class MainContainer {
    public final ErrorReporter errorReporter;
    /** Whether the stored referrer still has to go to the session. */
    private boolean unsent;

    public MainContainer(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
        String parked = Config2.getString("referrer_data", null);
        if (parked != null && !parked.isEmpty() && getReferrerTimestamp() == 0) {
            // The app manager's referrers are parked with its "lvb=true&" prefix, the Play store's
            // without.
            setReferrer(parked, !parked.startsWith("lvb=true&"));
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
        unsent = true;
        handOn();
    }

    /**
     * Hands the stored referrer, once, to the call session when it has started and is not paused,
     * which sends it; SessionController.onSessionStart asks again for one that came before.
     */
    public synchronized void handOn() {
        CallSession session = AppContext.instance.callSession;
        if (unsent && CallSession.isReady() && session.started) {
            unsent = false;
            ((SessionController) session).setReferrer(getReferrer(), PrefStore.getBoolean("referrer_from_campaign"));
        }
    }
}
