package app.core;

import com.facebook.voltron.metadata.VoltronModuleMetadata;

/**
 * The state of the app's modules: a module compiled into the app is loaded (state 2); one the
 * app does not know is unknown (state 0).
 */
public final class BuildConfigStore {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_LOADED = 2;
    private static final BuildConfigStore INSTANCE = new BuildConfigStore();

    public static BuildConfigStore getInstance() {
        return INSTANCE;
    }

    public int getModuleState(String moduleName) {
        return moduleName != null && VoltronModuleMetadata.getPackaging(moduleName) == 1 ? STATE_LOADED : STATE_UNKNOWN;
    }
}
