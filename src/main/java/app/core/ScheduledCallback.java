package app.core;

/**
 * The task SchedulerImpl.scheduleDelayed places on its executor: it drops its id from the pending
 * table, then hands the id to the listener.
 */
public final class ScheduledCallback implements Runnable {
    public final SchedulerImpl scheduler;
    public final IndexListener listener;
    public final int id;

    public ScheduledCallback(SchedulerImpl scheduler, IndexListener listener, int id) {
        this.scheduler = scheduler;
        this.listener = listener;
        this.id = id;
    }

    @Override
    public final void run() {
        this.scheduler.pending.remove(this.id);
        this.listener.onIndex(this.id);
    }
}
