package app.core;

/**
 * Who the session is for: userId is the signed-in user's id as text, null when signed out.
 */
public final class SessionInfo {
    public static final SessionInfo instance = new SessionInfo();

    public volatile String userId;
}
