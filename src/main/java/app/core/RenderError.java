package app.core;

/**
 * Why a tracked render request ended without a result: a message, whether it was a cancellation,
 * and the cause if there was one.
 */
public final class RenderError {
    public final String message;
    public final boolean cancelled;
    public final Throwable cause;

    public RenderError(String message, boolean cancelled, Throwable cause) {
        this.message = message;
        this.cancelled = cancelled;
        this.cause = cause;
    }
}
