package app.core;

/**
 * Supplies a connection config's server settings: the host to use when nothing was saved.
 */
public interface ConfigProvider {
    String getDefaultHost();
}
