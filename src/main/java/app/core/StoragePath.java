package app.core;

/**
 * A file system path chosen by StorageInfo. path is null when the storage it names is not
 * available.
 */
public final class StoragePath {
    public final String path;

    public StoragePath(String path) {
        this.path = path;
    }
}
