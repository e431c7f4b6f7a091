package core;

/**
 * Start-up switches of the event-thread ("zero") queue, from gate 1450. Bit 1: queue start-up work
 * such as class preloading on the event thread.
 */
public final class ZeroConfig {
    public final int flags;

    public ZeroConfig(int flags) {
        this.flags = flags;
    }
}
