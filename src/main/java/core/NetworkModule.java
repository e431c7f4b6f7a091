package core;

/**
 * Provider of the network module, handed to ConfigRegistry.init in the main process.
 */
public enum NetworkModule {
    PROVIDER
}
