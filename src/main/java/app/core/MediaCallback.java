package app.core;

/**
 * A video view's playback state machine: the current state, whether playback is running in this
 * cycle, and the logger invalid transitions are reported to.
 */
public final class MediaCallback {
    public volatile PlaybackState state = PlaybackState.IDLE;
    public volatile boolean active;
    /** Set (under this object's lock) once a requested start has been handed to the player. */
    public boolean pendingFlag;
    public Config clientLogger;

    public final PlaybackState getState() {
        return this.state;
    }

    /** STARTED and RESUME make playback running; the other states leave it as it is. */
    public final void setState(PlaybackState newState) {
        this.state = newState;
        if (newState == PlaybackState.STARTED || newState == PlaybackState.RESUME) {
            this.active = true;
        } else if (newState == PlaybackState.COMPLETED) {
            this.active = false;
        }
    }

    /** Whether playback has started in this cycle (a new play request is then an unpause). */
    public final boolean isRunning() {
        return this.active;
    }

    public final void setActive(boolean isActive) {
        this.active = isActive;
    }
}
