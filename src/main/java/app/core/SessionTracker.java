package app.core;

/**
 * Counts the zero-balance checks a controller ran in this process and when the last one ended
 * (ms, 0 before any), for the controller's owner to read.
 */
public final class SessionTracker {
    public int checks;
    public long lastCheckEndMillis;

    public synchronized void onCheckEnded() {
        checks++;
        lastCheckEndMillis = System.currentTimeMillis();
    }
}
