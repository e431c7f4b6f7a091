/*
 * Holds a reference to one ZeroRequestScheduler, in the same way as SchedulerRefA.
 */
package app.core;

public final class SchedulerRefB {

    public final ZeroRequestScheduler scheduler;

    public SchedulerRefB(ZeroRequestScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
