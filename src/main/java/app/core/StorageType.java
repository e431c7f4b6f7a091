package app.core;

/**
 * Kinds of storage volume the storage report groups locations by; the names are report keys.
 */
public enum StorageType {
    INTERNAL,
    EMULATED,
    REMOVABLE,
    UNKNOWN
}
