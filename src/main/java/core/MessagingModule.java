package core;

/**
 * Provider of the messaging module, handed to ConfigRegistry.init in the main process.
 */
public enum MessagingModule {
    PROVIDER
}
