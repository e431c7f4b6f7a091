package app.core;

/**
 * The session settings LitfSessionState holds once a session is configured: the flags the
 * session started with.
 */
public final class SessionConfig {
    public final int flags;

    public SessionConfig(int flags) {
        this.flags = flags;
    }
}
