package app.core;

/**
 * The lowest level a pipeline request may go down to for its image: FULL_FETCH reads it from
 * its source, DISK_CACHE and the memory caches only look in those caches and local storage.
 */
public enum ImageRequestLevel {
    FULL_FETCH(1),
    DISK_CACHE(2),
    ENCODED_MEMORY_CACHE(3),
    BITMAP_MEMORY_CACHE(4);

    public final int value;

    ImageRequestLevel(int value) {
        this.value = value;
    }
}
