package app.core;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Hands out output streams through the file opener StorageInfo chose for its storage.
 */
public final class FileOpenerHandle {
    public final BaseFileOpener opener;

    public FileOpenerHandle(BaseFileOpener opener) {
        this.opener = opener;
    }

    public final FileOutputStream openFile(String filename, Integer mode) throws FileNotFoundException {
        return this.opener.openFile(filename, mode);
    }
}
