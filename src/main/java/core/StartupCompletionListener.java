package core;

import app.core.AppContext;

/**
 * Posted on the event bus after StartupEventListener; delivered, it marks startup complete.
 */
public final class StartupCompletionListener implements Runnable {
    @Override
    public void run() {
        AppContext.startupStages.advance(StartupStageTracker.COMPLETE);
    }
}
