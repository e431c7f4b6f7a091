package app.core;

import core.MarkerContext;

/**
 * One session with the server as the app's call layer sees it: the scheduler its work runs on
 * and the marker context its startup events are logged under.
 */
public final class CallSession {
    public final Scheduler mScheduler;
    public volatile MarkerContext markerContext;
    /** How many times this session has been reset. */
    public volatile int resetCount;

    public CallSession(Scheduler scheduler, MarkerContext markerContext) {
        this.mScheduler = scheduler;
        this.markerContext = markerContext;
    }

    /** Drops what the last connection left: its markers and its queued startup events. */
    public void resetSession() {
        resetCount++;
        markerContext = null;
        EventQueue.getInstance().pendingReset = true;
    }
}
