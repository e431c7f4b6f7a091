package app.core;

/**
 * The store a platform host keeps its screens' state in; the host hands it out through
 * PlatformHost.getStore and each host decides what it holds.
 */
public interface Store {
}
