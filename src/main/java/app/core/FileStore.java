package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Whole-file storage of small state files (the numbered properties) in the app's files
 * directory: read gives a file's bytes, writes go through storage.
 */
public final class FileStore {
    public final Storage storage;

    public FileStore() {
        this(Storage.DEFAULT);
    }

    public FileStore(Storage storage) {
        this.storage = storage;
    }

    /** The bytes of the file called name in the default storage, or null when it is absent or unreadable. */
    public static byte[] read(String name) {
        File file = new File(Storage.DEFAULT.resolve(name).path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
