package app.core;

import java.io.File;
import java.io.IOException;

/**
 * File helpers: recursive delete and directory creation.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes file, or a directory with everything in it; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Same as deleteRecursively, for callers that do not check the outcome. */
    public static void delete(File file) {
        deleteRecursively(file);
    }

    /** Creates the directory and its parents; throws when it cannot be made. */
    public static void createDirectory(File directory) throws IOException {
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Could not create directory " + directory);
        }
    }
}
