package app.core;

/**
 * The app-wide Scheduler: ids and delays as SchedulerImpl gives them, on the shared single thread.
 */
public final class DefaultScheduler implements Scheduler {
    public final SchedulerImpl impl = new SchedulerImpl(Schedulers.SINGLE_THREAD);

    @Override
    public final int scheduleDelayed(IndexListener listener, long delayMs) {
        return this.impl.scheduleDelayed(listener, delayMs);
    }

    @Override
    public final void cancel(int id) {
        this.impl.cancel(id);
    }

    @Override
    public final void post(Runnable runnable) {
        this.impl.post(runnable);
    }
}
