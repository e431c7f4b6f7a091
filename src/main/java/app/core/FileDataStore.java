package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps, in files under the cache directory, how many bytes of each upload the service has
 * confirmed, so that a resumable upload that is tried again goes on from there.
 */
public final class FileDataStore {
    public final File directory;

    public FileDataStore(File cacheDir) {
        this.directory = new File(cacheDir, "upload_offsets");
    }

    private File fileFor(String key) {
        return new File(this.directory, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** The confirmed byte count stored for key, 0 when none is stored or it cannot be read. */
    public final synchronized long getOffset(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return 0L;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) Math.min(file.length(), 64)];
            int read = in.read(bytes);
            return read <= 0 ? 0L : Long.parseLong(new String(bytes, 0, read, StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
    }

    /** Stores offset for key; false when the file cannot be written. */
    public final synchronized boolean putOffset(String key, long offset) {
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(Long.toString(offset).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Forgets key's offset once its upload is over. */
    public final synchronized void remove(String key) {
        File file = fileFor(key);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
}
