package app.core;

/**
 * A burn step that failed: message is the key it is logged under, cause what went wrong.
 */
public final class BurnException extends Exception {
    public final String message;
    public final Throwable cause;

    public BurnException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.cause = cause;
    }
}
