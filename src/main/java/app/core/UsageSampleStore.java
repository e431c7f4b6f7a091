package app.core;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the mobile data history file, fblite.cell.rxtx.90 in the files directory: 24-byte records
 * of mobile foreground bytes, mobile background bytes and date, oldest first.
 */
public final class UsageSampleStore {
    public static final String FILE_NAME = "fblite.cell.rxtx.90";

    /**
     * Returns the records as samples (Wi-Fi counters 0, user 0); a missing file gives an empty list
     * and a cut-off last record is left out.
     */
    public static List load() {
        List<UsageSample> samples = new ArrayList<>();
        File file = new File(AppContextHolder.get().getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return samples;
        }
        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(file));
            while (true) {
                long mobileForeground = input.readLong();
                long mobileBackground = input.readLong();
                long date = input.readLong();
                samples.add(new UsageSample(0L, 0L, mobileForeground, mobileBackground, 0L, date, -1));
            }
        } catch (EOFException end) {
            // End of the file.
        } catch (IOException e) {
            AppLogger.error("DataUsageUtil", e, "Can't read file");
        } finally {
            closeQuietly(input);
        }
        return samples;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing was written after the failed close, so nothing is lost.
        }
    }
}
