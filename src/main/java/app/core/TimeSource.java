package app.core;

/**
 * A source of wall-clock time in milliseconds; DEFAULT reads the system clock.
 */
public class TimeSource {
    public static final TimeSource DEFAULT = new TimeSource();

    public long now() {
        return System.currentTimeMillis();
    }
}
