package core;

import app.core.AppForegroundState;

/**
 * Keeps Fury's foreground flag in step with the app's.
 */
public final class FuryForegroundListener implements AppForegroundState.Listener {
    @Override
    public void onForegroundChanged(boolean foreground) {
        FuryState.foreground = foreground;
    }
}
