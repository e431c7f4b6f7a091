/*
 * Mutable sticky mode, null until set, and whether a fallback was attempted.
 */
package app.core;

public final class StickyState {
    public StickyMode mode;
    public boolean fallbackAttempted = false;
}
