package app.core;

/**
 * Hands one finished marker event to the logger's sink, off the caller's thread.
 */
public final class MarkerEventTask implements Runnable {
    public final PerformanceMarkerLogger logger;
    public final MarkerEvent event;

    public MarkerEventTask(PerformanceMarkerLogger logger, MarkerEvent event) {
        this.logger = logger;
        this.event = event;
    }

    @Override
    public void run() {
        Object sink = logger.contextProvider.get();
        if (sink instanceof MarkerSink) {
            ((MarkerSink) sink).receive(event);
        } else {
            // No sink is attached: the event is kept as the logger's last pending one.
            logger.pendingEvent = event;
        }
    }
}
