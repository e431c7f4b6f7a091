package app.core;

/** The last screen change of a window: which screen was shown and when (ms since the epoch). */
public final class TransitionInfo {
    public final int screenId;
    public final long startTime;

    public TransitionInfo(int screenId, long startTime) {
        this.screenId = screenId;
        this.startTime = startTime;
    }
}
