package app.core;

/**
 * Kinds of app data the storage report sizes separately; the names are report keys.
 */
public enum DataType {
    CACHE,
    DATA_FILES,
    APPLICATION_INFO
}
