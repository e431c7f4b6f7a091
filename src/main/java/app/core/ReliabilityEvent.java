package app.core;

/**
 * An analytics event about the app's reliability (a failure, a recovery), as a LogSink records
 * it.
 */
public class ReliabilityEvent extends Analytics2 {
    public ReliabilityEvent(String name) {
        super(name);
    }
}
