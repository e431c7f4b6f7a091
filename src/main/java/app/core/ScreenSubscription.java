package app.core;

/**
 * A running piece of work tied to a shown screen (an image being fetched for it); cancel stops
 * it when the screen leaves the cache.
 */
public final class ScreenSubscription {
    public final Runnable onCancel;
    public volatile boolean cancelled;

    public ScreenSubscription(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            if (onCancel != null) {
                onCancel.run();
            }
        }
    }
}
