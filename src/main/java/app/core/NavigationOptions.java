/*
 * Immutable navigation flags with optional source and target screen ids. DEFAULT allows back and
 * forward, is neither modal nor overlay, and leaves both ids null.
 */
package app.core;

public final class NavigationOptions {
    /**
     * A Short sentinel for no screen id; DEFAULT uses null rather than this value.
     */
    public static final Short NO_ID = -1;
    public static NavigationOptions DEFAULT = new NavigationOptions(true, true, false, false, null, null);
    public final boolean allowsBack;
    public final boolean allowsForward;
    public final Short fromScreenId;
    public final boolean isModal;
    public final boolean isOverlay;
    public final Short toScreenId;

    public NavigationOptions(boolean allowsBack, boolean allowsForward, boolean isModal, boolean isOverlay, Short fromScreenId, Short toScreenId) {
        this.fromScreenId = fromScreenId;
        this.allowsBack = allowsBack;
        this.isModal = isModal;
        this.allowsForward = allowsForward;
        this.toScreenId = toScreenId;
        this.isOverlay = isOverlay;
    }
}
