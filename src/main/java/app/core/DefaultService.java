package app.core;

/**
 * The service holder the login message installs when no other one was set: it keeps the state
 * its service reports like any ServiceHolder, and records when it was created.
 */
public final class DefaultService extends ServiceHolder {
    public final long createdAtMillis = System.currentTimeMillis();
}
