package core;

/**
 * Provider of the storage module, handed to ConfigRegistry.init in the main process.
 */
public enum StorageModule {
    PROVIDER
}
