package app.core;

/**
 * The app start as the screens see it: the info of the first screen shown, whether the traced
 * start screen is ready, the last start stage reached and why a start was abandoned.
 */
public final class StartupTracker {
    public final Object lock = new Object();
    public boolean screenReady;
    public volatile String firstScreenInfo;
    public volatile int stage;
    public volatile Integer abandonedBy;
    /** Time of the last checkpoint (a screen packet began), uptime milliseconds. */
    public volatile long lastCheckpoint;

    /** Reached stage (2: a screen is shown); stages only move forward. */
    public void markStage(int stage) {
        synchronized (lock) {
            if (stage > this.stage) {
                this.stage = stage;
            }
        }
    }

    /** The traced start screen will not be shown, for reason (a LoadSource). */
    public void abandon(Integer reason) {
        synchronized (lock) {
            abandonedBy = reason;
            screenReady = false;
        }
    }

    public void checkpoint() {
        lastCheckpoint = android.os.SystemClock.uptimeMillis();
    }
}
