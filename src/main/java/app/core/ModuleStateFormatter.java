package app.core;

/**
 * Names a module state of BuildConfigStore for the module dump.
 */
public final class ModuleStateFormatter {
    private ModuleStateFormatter() {
    }

    public static String format(int state) {
        switch (state) {
            case BuildConfigStore.STATE_LOADED:
                return "LOADED";
            case BuildConfigStore.STATE_UNKNOWN:
                return "UNKNOWN";
            default:
                return "STATE_" + state;
        }
    }
}
