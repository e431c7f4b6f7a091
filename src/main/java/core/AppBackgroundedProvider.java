package core;

import app.core.AppForegroundState;
import app.core.ValueProvider;

/**
 * Crash report value "app_backgrounded": true while no activity of the app is visible.
 */
public final class AppBackgroundedProvider implements ValueProvider {

    @Override
    public Object get() {
        return Boolean.toString(!AppForegroundState.state.get());
    }
}
