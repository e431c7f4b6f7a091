package app.core;

/**
 * Reasons a session's connection data is cleared. Callers compare by reference, so each reason
 * is this one shared object.
 */
public final class DisconnectReasons {
    /** Clear the connection data but keep the zero-balance fallback active. */
    public static final Integer KEEP_FALLBACK = Integer.valueOf(1);
}
