package app.core;

import java.util.List;

/**
 * Writes out the in-app browser statuses the visit logged (IabSession) when the browser closes:
 * each goes to the app log with its request id and time, and the session's list is emptied.
 */
public final class BrowserLogFlusher {
    private BrowserLogFlusher() {
    }

    /** Returns how many records were written. */
    public static int flush() {
        List<long[]> records = IabSession.INSTANCE.drain();
        for (long[] record : records) {
            AppLogger.info("IabSession", "status=" + record[0] + " request=" + record[1] + " time=" + record[2]);
        }
        return records.size();
    }
}
