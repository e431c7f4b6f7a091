package core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Counts the device's CPU cores from /sys/devices/system/cpu. The count is cached in sCoreCount:
 * -2 means not read yet, -1 unknown.
 */
public final class CpuCounter {
    public static volatile int sCoreCount = -2;

    /**
     * Accepts the per-core entries "cpu0", "cpu1" and so on.
     */
    public static final FileFilter CPU_FILTER = new FileFilter() {
        private final Pattern pattern = Pattern.compile("cpu[0-9]+");

        @Override
        public boolean accept(File file) {
            return pattern.matcher(file.getName()).matches();
        }
    };

    /**
     * Reads a range file such as "possible" ("0-7" gives 8, "0" gives 1). Returns -1 when the file
     * can't be read or doesn't hold a range starting at 0.
     */
    public static int readCoreCount(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            line = line.trim();
            if (line.equals("0")) {
                return 1;
            }
            if (!line.startsWith("0-")) {
                return -1;
            }
            return Integer.parseInt(line.substring(2)) + 1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }
}
