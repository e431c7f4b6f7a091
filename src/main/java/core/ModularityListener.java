package core;

import com.facebook.litf.ClientApplication;

/**
 * Told by ConfigRegistry when module set-up ends and when a module loads. It logs the end of
 * module set-up only when the start was logged too.
 */
public final class ModularityListener {
    public final ClientApplication application;
    public final boolean logPhases;
    public volatile boolean initialized;

    public ModularityListener(ClientApplication application, boolean logPhases) {
        this.application = application;
        this.logPhases = logPhases;
    }

    public void onInitialized(ConfigRegistry registry) {
        initialized = true;
        if (logPhases) {
            app.core.EventQueue.enqueue(app.core.EventQueue.getInstance(),
                    EarlyConnectionPhase.MODULARITY_INIT_END.name, app.core.Clock.now(), null, null);
        }
    }

    public void onModuleLoaded(String moduleName) {
        app.core.Log2.logMessage("ModularityListener", "Loaded module " + moduleName);
    }
}
