package app.core;

/**
 * Work of an optional feature run in the background: its priority, the feature it is done for,
 * the work, and what runs after it (null for nothing).
 */
public final class BackgroundTask implements Runnable {
    public final Integer priority;
    public final Protocol tag;
    public final Runnable work;
    public final Runnable onDone;

    public BackgroundTask(Integer priority, Protocol tag, Runnable work, Runnable onDone) {
        this.priority = priority;
        this.tag = tag;
        this.work = work;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        try {
            work.run();
        } catch (RuntimeException e) {
            AppLogger.error("BackgroundTask", e, "task of " + (tag == null ? "?" : tag.key) + " failed");
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
