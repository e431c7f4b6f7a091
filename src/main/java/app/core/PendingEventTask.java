package app.core;

/**
 * Writes a full-screen video's pending call-to-action event to the video event log.
 */
public final class PendingEventTask implements Runnable {
    public final VideoEventLog eventLog;
    public final int eventId;
    public final short eventCode;

    public PendingEventTask(VideoEventLog eventLog, int eventId, short eventCode) {
        this.eventLog = eventLog;
        this.eventId = eventId;
        this.eventCode = eventCode;
    }

    @Override
    public final void run() {
        this.eventLog.record(this.eventId, this.eventCode);
    }
}
