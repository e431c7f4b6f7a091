package app.core;

/**
 * The analytics logger as an object: log() logs an event with its kind through Analytics2.
 */
public final class Analytics3 {
    public static final Analytics3 instance = new Analytics3();

    public void log(Analytics2 event, Integer kind) {
        Analytics2.logWithType(event, kind);
    }
}
