package core;

import android.content.Context;

import app.core.StatusTokens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The process's module registry: which modules exist, which are loaded, and the entries added by
 * hand. init is called once per process; a later init replaces the earlier state.
 */
public final class ConfigRegistry {
    private static ConfigRegistry sInstance;
    private static final List<ModuleEntry> sEntries = new ArrayList<>();

    public final Context context;
    public final ModuleRegistry registry;
    public final ModularityListener listener;
    public final Set<String> moduleNames;
    public final Set providers;
    public final boolean mainProcess;
    private final Set<String> loaded = new HashSet<>();

    private ConfigRegistry(Context context, ModuleRegistry registry, ModularityListener listener,
                           Set<String> moduleNames, Set providers, boolean mainProcess) {
        this.context = context;
        this.registry = registry;
        this.listener = listener;
        this.moduleNames = moduleNames;
        this.providers = providers;
        this.mainProcess = mainProcess;
    }

    public static void init(Context context, ModuleRegistry registry, ModularityListener listener,
                            Set<String> moduleNames, Set providers, boolean mainProcess) {
        ConfigRegistry created = new ConfigRegistry(context, registry, listener, moduleNames, providers, mainProcess);
        synchronized (ConfigRegistry.class) {
            sInstance = created;
        }
        if (listener != null) {
            listener.onInitialized(created);
        }
    }

    public static synchronized ConfigRegistry get() {
        if (sInstance == null) {
            throw new IllegalStateException("ConfigRegistry.init has not been called");
        }
        return sInstance;
    }

    public static synchronized void add(ModuleEntry entry) {
        sEntries.add(entry);
    }

    public static synchronized boolean isAvailable(String moduleName) {
        return sInstance != null && sInstance.moduleNames.contains(moduleName);
    }

    public static synchronized boolean isLoaded(ModuleKind kind) {
        return sInstance != null && sInstance.loaded.contains(kind.name);
    }

    /**
     * Marks the module enabled and loaded. The module's code is part of the app, so nothing else
     * has to be fetched.
     */
    public void load(String moduleName) throws IOException {
        synchronized (ConfigRegistry.class) {
            if (!moduleNames.contains(moduleName)) {
                throw new IOException("Module not available: " + moduleName);
            }
            registry.setStatus(moduleName, StatusTokens.ENABLED);
            loaded.add(moduleName);
        }
        if (listener != null) {
            listener.onModuleLoaded(moduleName);
        }
    }
}
