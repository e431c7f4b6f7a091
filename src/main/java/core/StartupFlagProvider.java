package core;

import app.core.StartupState;
import app.core.ValueProvider;

/**
 * Crash report value "is_during_startup": whether the process is still starting up.
 */
public final class StartupFlagProvider implements ValueProvider {

    @Override
    public Object get() {
        return Boolean.toString(StartupState.isDuringStartup());
    }
}
