package core;

import app.core.ActionType;
import app.core.BackgroundState;
import app.core.ValueProvider;

/**
 * Crash report value "process_state_during_startup": how the process was found to start.
 */
public final class StartupProcessStateProvider implements ValueProvider {

    @Override
    public Object get() {
        Integer state = BackgroundState.state;
        if (state == ActionType.ON) {
            return "background";
        }
        if (state == ActionType.OFF) {
            return "foreground";
        }
        if (state == ActionType.NONE) {
            return "detection_failed";
        }
        if (state == ActionType.DEFAULT) {
            return "secondary_process";
        }
        return "unknown";
    }
}
