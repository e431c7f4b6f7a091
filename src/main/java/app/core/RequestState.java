package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image requests sent to the gateway and not yet answered (pending) and those answered
 * (completed), by image id, with the process state they were sent and answered in; an instance
 * is the state one scoped request carries: when it started and whether it finished.
 */
public final class RequestState {
    public static final Map pending = new ConcurrentHashMap();
    public static final Map completed = new ConcurrentHashMap();

    public final long startTime;
    public volatile boolean finished;

    public RequestState() {
        this.startTime = System.currentTimeMillis();
    }

    /** Marks the request finished; false when it already was. */
    public synchronized boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    /**
     * The process state a request is sent or answered in: 1 while the app is in the foreground,
     * 0 otherwise.
     */
    public static int currentState() {
        return AppForegroundState.inForeground.get() ? 1 : 0;
    }
}
