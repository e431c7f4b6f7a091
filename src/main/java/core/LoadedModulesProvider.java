package core;

import app.core.ValueProvider;

/**
 * Crash report value "LOADED_APPLICATION_MODULES": the names of the loaded modules, comma
 * separated.
 */
public final class LoadedModulesProvider implements ValueProvider {

    @Override
    public Object get() {
        StringBuilder out = new StringBuilder();
        for (ModuleKind kind : ModuleKind.values()) {
            if (ConfigRegistry.isLoaded(kind)) {
                if (out.length() > 0) {
                    out.append(',');
                }
                out.append(kind.name);
            }
        }
        return out.toString();
    }
}
