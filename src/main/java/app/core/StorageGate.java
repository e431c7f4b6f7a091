package app.core;

/**
 * A gate that is closed (blocked) while external storage is away. Code that needs the storage
 * waits on lock until blocked is cleared; ExternalStorageHelper opens it and wakes the waiters.
 */
public final class StorageGate {
    public final Object lock = new Object();
    public volatile boolean blocked;

    public StorageGate(boolean blocked) {
        this.blocked = blocked;
    }
}
