package app.core;

/**
 * What the server told the client about the current session: its id and when it began.
 */
public final class SessionData {
    public final long sessionId;
    public final long startedAtMillis;

    public SessionData(long sessionId, long startedAtMillis) {
        this.sessionId = sessionId;
        this.startedAtMillis = startedAtMillis;
    }
}
