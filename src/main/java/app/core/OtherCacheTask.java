package app.core;

/**
 * A disk-cache job that is neither a save nor a load (upkeep such as trimming); it runs after
 * saves and loads on the disk cache's priority executor.
 */
public final class OtherCacheTask extends DiskCacheTask {
    public final Runnable job;

    public OtherCacheTask(long priority, Runnable job) {
        super(priority);
        this.job = job;
    }

    @Override
    public final void run() {
        this.job.run();
    }
}
