package app.core;

/**
 * Posted after a disk load read an entry: hands the image bytes to the load listener, which puts
 * them in the memory cache as if they had arrived from the gateway.
 */
public final class LoadResultRunnable implements Runnable {
    public final DiskLoadTask task;
    public final byte[] data;

    public LoadResultRunnable(DiskLoadTask task, byte[] data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public final void run() {
        this.task.listener.onDiskLoad(this.task.cacheKey, this.data);
    }
}
