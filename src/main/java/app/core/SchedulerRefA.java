/*
 * Holds a reference to one ZeroRequestScheduler and nothing else.
 */
package app.core;

public final class SchedulerRefA {

    public final ZeroRequestScheduler scheduler;

    public SchedulerRefA(ZeroRequestScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
