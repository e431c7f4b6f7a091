package app.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * Times the in-app browser's visits: markStart() opens a visit, markEnd() closes it and adds its
 * length (ms) to the BROWSER_ACTIVE total and one to the EXIT count. The shared tracker also
 * keeps the prefetch totals that the browser reports.
 */
public final class BrowserEventTracker {
    public static final BrowserEventTracker shared = new BrowserEventTracker();

    public final Counters stats = new Counters();
    private long startedAt = -1;

    /** Opens a visit; a second start before an end restarts it. */
    public synchronized void markStart(Context context) {
        startedAt = SystemClock.elapsedRealtime();
        Counters.add(stats, StatusTokens.WEBVIEW_START, 1);
    }

    /** Closes the open visit, if any; an end without a start changes nothing. */
    public synchronized void markEnd(Context context) {
        if (startedAt < 0) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        Counters.add(stats, StatusTokens.BROWSER_ACTIVE, elapsed);
        Counters.add(stats, StatusTokens.EXIT, 1);
    }

    public synchronized boolean isStarted() {
        return startedAt >= 0;
    }
}
