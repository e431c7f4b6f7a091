package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The voice recordings of this run by id, so a later command can send or delete the file.
 */
public final class AudioMetadataCache {
    public static final AudioMetadataCache INSTANCE = new AudioMetadataCache();

    /** AudioMetadata by recording id (a Long). */
    public final Map entries = new ConcurrentHashMap();

    private AudioMetadataCache() {
    }

    public void put(AudioMetadata metadata) {
        entries.put(Long.valueOf(metadata.id), metadata);
    }

    public AudioMetadata remove(long id) {
        return (AudioMetadata) entries.remove(Long.valueOf(id));
    }
}
