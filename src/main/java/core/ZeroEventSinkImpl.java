package core;

import app.core.ZeroEvent;

/**
 * The event handler a login message base installs on its event thread when none is there yet; it
 * counts what it has handled.
 */
public final class ZeroEventSinkImpl extends ZeroHandler {
    public volatile int handledCount;

    @Override
    public void handle(ZeroEvent event) {
        handledCount++;
        super.handle(event);
    }
}
