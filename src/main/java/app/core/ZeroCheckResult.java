/*
 * Immutable outcome of a zero-balance check: whether it succeeded, and the StickyMode that
 * triggered it, or null. EMPTY is a shared failed result with no trigger.
 */
package app.core;

public final class ZeroCheckResult {
    public static ZeroCheckResult EMPTY = new ZeroCheckResult(false, null);
    public final boolean success;
    public final StickyMode trigger;

    public ZeroCheckResult(boolean success, StickyMode trigger) {
        this.success = success;
        this.trigger = trigger;
    }
}
