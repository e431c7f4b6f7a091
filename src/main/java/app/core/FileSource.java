package app.core;

import java.io.File;

/**
 * A media file on the device, by path, as the media cache hands it to an upload.
 */
public final class FileSource {
    public final String path;

    public FileSource(String path) {
        this.path = path;
    }

    public final File getFile() {
        return new File(this.path);
    }
}
