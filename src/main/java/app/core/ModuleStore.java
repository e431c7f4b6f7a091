package app.core;

import core.ModuleRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Module state a query works on: the status of each module, and whether each queried module
 * counts as installed.
 */
public final class ModuleStore {
    public final ModuleRegistry statusRegistry;
    public final Map<String, Boolean> installedStore = new HashMap<>();

    public ModuleStore(ModuleRegistry statusRegistry) {
        this.statusRegistry = statusRegistry;
    }
}
