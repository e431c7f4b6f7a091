/*
 * Orders files by the value of their names read as hexadecimal, so for example a file named a
 * sorts after one named 9. A name that is not a valid hex long makes compare throw
 * NumberFormatException.
 */
package app.core;

import java.util.Comparator;

public final class FileNameComparator implements Comparator {
    public final CacheDirectory directory;

    public FileNameComparator(CacheDirectory cacheDirectory) {
        this.directory = cacheDirectory;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // File names are hexadecimal numbers.
        long parseLong = Long.parseLong(((java.io.File) obj).getName(), 16);
        long parseLong2 = Long.parseLong(((java.io.File) obj2).getName(), 16);
        if (parseLong < parseLong2) {
            return -1;
        }
        return parseLong == parseLong2 ? 0 : 1;
    }
}
