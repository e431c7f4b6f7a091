package core;

import app.core.AppContext;

/**
 * Posted on the event bus when the app controller's onCreate has run; delivered, it moves the
 * startup stage to STARTUP_EVENTS.
 */
public final class StartupEventListener implements Runnable {
    @Override
    public void run() {
        AppContext.startupStages.advance(StartupStageTracker.STARTUP_EVENTS);
    }
}
