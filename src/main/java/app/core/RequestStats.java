package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the outcomes of the requests the app makes: finished and pending requests wait here by
 * id until the periodic tally counts them per state (a pending one older than
 * requestTimeoutMillis as a failure) and clears both maps.
 */
public final class RequestStats {
    public static final Map<Object, RequestRecord> finishedRequests = new ConcurrentHashMap<>();
    public static final Map<Object, RequestRecord> pendingRequests = new ConcurrentHashMap<>();
    public static volatile long requestTimeoutMillis = 30000L;
    private static final RequestStats INSTANCE = new RequestStats();

    /** One counter per state that is tallied. */
    public final Map<Integer, Counter> countersByStatus = new HashMap<>();
    /** Every request tallied. */
    public final Counter totalCounter = new Counter();

    private RequestStats() {
        countersByStatus.put(StatusTokens.INITIAL, new Counter());
        countersByStatus.put(RequestStatus.REQUEST_SUCCESS, new Counter());
        countersByStatus.put(RequestStatus.REQUEST_FAIL, new Counter());
    }

    public static RequestStats getInstance() {
        return INSTANCE;
    }

    /** A request starts: it is pending under its id. */
    public static void started(Object id, RequestRecord record) {
        pendingRequests.put(id, record);
    }

    /** A request ends with the given state: it moves from pending to finished. */
    public static void finished(Object id, Integer state) {
        RequestRecord record = pendingRequests.remove(id);
        if (record != null) {
            record.state = state;
            record.elapsedMs = System.currentTimeMillis() - record.startTime;
            finishedRequests.put(id, record);
        }
    }
}
