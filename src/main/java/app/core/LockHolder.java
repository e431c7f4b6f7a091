package app.core;

/**
 * A monitor shared by session objects that must not run their updates at the same time.
 */
public final class LockHolder {
    public final Object lock = new Object();
}
