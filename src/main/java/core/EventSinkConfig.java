package core;

/**
 * The flag bits that place the login message work at start. 1: submit a new sink to the event
 * queue at once, 2: the login session runs, 4: connect at app create, 0x10: build the login
 * message base early in onCreate, 0x20: allow the early connection there, 0x80: precompute the
 * login message there, 0x400: a dedicated GCM dispatcher thread, 0x800: GCM listens for
 * connectivity changes.
 */
public final class EventSinkConfig {
    public final int flags;

    public EventSinkConfig(int flags) {
        this.flags = flags;
    }
}
