package app.core;

/**
 * Supplies the session slot LitfSessionState hands out as its active session.
 */
public interface SessionProvider {
    SessionSlot provide(SessionFactory factory);
}
