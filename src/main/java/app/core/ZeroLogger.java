package app.core;

/**
 * Ends the diagnostic tags that event handling sets with Diagnostics.addTag.
 */
public final class ZeroLogger {
    public static final ZeroLogger INSTANCE = new ZeroLogger();

    /** Removes the tag, so reports no longer show it as current. */
    public void endTrace(String tag) {
        Diagnostics.record(tag, null);
    }
}
