package app.core;

/**
 * Asks the gateway again for screens the cache no longer has: the error reporter, the sender
 * the request goes through and the scheduler it runs on.
 */
public final class ScreenLoader {
    public final Config config;
    public final PacketSender sender;
    public final Scheduler scheduler;

    public ScreenLoader(Config config, PacketSender sender, Scheduler scheduler) {
        this.config = config;
        this.sender = sender;
        this.scheduler = scheduler;
    }
}
