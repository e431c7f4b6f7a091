package app.core;

/**
 * Posted after a disk load found an empty or unreadable entry (already removed from the disk
 * cache): the image is treated as missing, so it is asked for from the gateway again.
 */
public final class DeleteRunnable implements Runnable {
    public final DiskLoadTask task;

    public DeleteRunnable(DiskLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.listener.onDiskMiss(this.task.cacheKey);
    }
}
