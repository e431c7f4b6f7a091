package core;

/**
 * Provider of the lite module, handed to ConfigRegistry.init in the main process.
 */
public enum LiteModule {
    PROVIDER
}
