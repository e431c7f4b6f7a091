package core;

/**
 * Provider of the core module, handed to ConfigRegistry.init in the main process.
 */
public enum CoreModule {
    PROVIDER
}
