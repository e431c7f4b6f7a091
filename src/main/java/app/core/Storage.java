package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * A directory of the app's private files: DEFAULT is the app's files directory. Files are named
 * relative to it.
 */
public final class Storage {
    public static final Storage DEFAULT = new Storage(null);

    /** The directory under the files directory, or null for the files directory itself. */
    private final String subdirectory;

    public Storage(String subdirectory) {
        this.subdirectory = subdirectory;
    }

    public File directory() {
        File files = AppContextHolder.get().getFilesDir();
        File dir = subdirectory == null ? files : new File(files, subdirectory);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file called name in this directory. */
    public StoredFile resolve(String name) {
        return new StoredFile(new File(directory(), name).getPath());
    }

    /**
     * Opens name for writing from its start; mode is the Context file mode (0 private, the
     * file replaced).
     */
    public FileOutputStream openOutput(String name, Integer mode) throws FileNotFoundException {
        boolean append = mode != null && (mode & Context.MODE_APPEND) != 0;
        return new FileOutputStream(new File(directory(), name), append);
    }

    /** A path of a stored file. */
    public static final class StoredFile {
        public final String path;

        public StoredFile(String path) {
            this.path = path;
        }
    }
}
