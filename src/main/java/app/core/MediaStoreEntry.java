package app.core;

/**
 * An image of the device's media store: its id and when it was added and last changed (seconds).
 */
public final class MediaStoreEntry {
    public final long id;
    public final long addedTime;
    public final long modifiedTime;

    public MediaStoreEntry(long id, long addedTime, long modifiedTime) {
        this.id = id;
        this.addedTime = addedTime;
        this.modifiedTime = modifiedTime;
    }
}
