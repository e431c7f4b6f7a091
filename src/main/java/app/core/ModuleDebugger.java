package app.core;

/**
 * The log tag class of the module state dump that an open of the module debug activity writes
 * when that activity is missing.
 */
public final class ModuleDebugger {
    private ModuleDebugger() {
    }
}
