package app.core;

/**
 * Where a component reports the errors it survives, each under a short code.
 */
public interface Config {
    void reportError(short code, String message, Throwable error);
}
