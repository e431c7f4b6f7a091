package core;

/**
 * Provider of the media module, handed to ConfigRegistry.init in the main process.
 */
public enum MediaModule {
    PROVIDER
}
