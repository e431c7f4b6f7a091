package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The in-app browser visit that an open-URL click started: whether the click happened, its
 * request id (-1 when none) and the statuses logged since, in order, until BrowserLogFlusher
 * takes them.
 */
public final class IabSession {
    public static final IabSession INSTANCE = new IabSession();

    public final AtomicBoolean urlClicked = new AtomicBoolean(false);
    public final AtomicInteger requestId = new AtomicInteger(-1);
    private final List<long[]> pending = new ArrayList<>();

    /** Records one status with the current request id and the time; also counted on the shared tracker. */
    public void log(Integer status) {
        synchronized (pending) {
            pending.add(new long[] {status, requestId.get(), System.currentTimeMillis()});
        }
        Counters.add(BrowserEventTracker.shared.stats, status, 1);
    }

    /** Marks an open-URL click under requestId. */
    public void onUrlClicked(int id) {
        requestId.set(id);
        urlClicked.set(true);
    }

    /** Takes the logged records ({status, request id, time}) and clears them. */
    public List<long[]> drain() {
        synchronized (pending) {
            List<long[]> records = new ArrayList<>(pending);
            pending.clear();
            return records;
        }
    }
}
