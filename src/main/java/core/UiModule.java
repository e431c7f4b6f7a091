package core;

/**
 * Provider of the ui module, handed to ConfigRegistry.init in the main process.
 */
public enum UiModule {
    PROVIDER
}
