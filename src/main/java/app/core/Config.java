package app.core;

/**
 * Where a component reports the errors it survives, each under a short code.
 */
public interface Config {
    void reportError(short code, String message, Throwable error);

    /** Reports a message with no exception; level is the severity, code as in reportError. */
    default void reportMessage(short level, short code, String message) {
        reportError(code, message, null);
    }

    /** The same as reportError, under the name the screen and properties stores call. */
    default void logError(short code, String message, Throwable error) {
        reportError(code, message, error);
    }

    /** The same as reportError, under the name the screen cache calls. */
    default void report(short code, String message, Throwable error) {
        reportError(code, message, error);
    }

    /** A message at level with code, as reportMessage. */
    default void log(short level, short code, String message) {
        reportMessage(level, code, message);
    }

    /** An event at level with code about the thing with the given id (a screen or an image). */
    default void logEvent(short level, short code, String message, long id) {
        reportMessage(level, code, (message != null ? message + " " : "") + "id=" + id);
    }
}
