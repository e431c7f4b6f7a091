package app.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The image ids whose parts are requested from the gateway and not yet received, at most
 * maxInFlight at a time; the others wait in order. drain sends the next waiting requests once
 * room is free.
 */
public final class RequestQueue {
    public final Object lock = new Object();
    public final Set<Long> ids = new LinkedHashSet<>();
    public final Deque<long[]> waiting = new ArrayDeque<>();
    public final int maxInFlight;

    public RequestQueue(int maxInFlight) {
        this.maxInFlight = maxInFlight;
    }

    /** Asks for part of image id now, or when room is free; call under lock. */
    public void request(long id, int part) {
        if (ids.size() < maxInFlight) {
            ids.add(id);
            EventLogger3.sendEvent(id, part, 2, -1);
        } else {
            waiting.add(new long[]{id, part});
        }
    }

    /** Sends waiting requests while there is room; call under lock. */
    public static void drain(RequestQueue queue) {
        while (queue.ids.size() < queue.maxInFlight && !queue.waiting.isEmpty()) {
            long[] next = queue.waiting.poll();
            queue.ids.add(next[0]);
            EventLogger3.sendEvent(next[0], (int) next[1], 2, -1);
        }
    }
}
