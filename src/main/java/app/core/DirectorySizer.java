/*
 * Adds up the lengths of regular files under a directory, walking subdirectories with an explicit
 * stack instead of recursion. Entries whose canonical path cannot be resolved are skipped.
 * Directories for which listFiles returns null add nothing. A NullPointerException anywhere in the
 * walk is reported as an IOException.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public final class DirectorySizer {
    public final Context context;

    public DirectorySizer(Context context) {
        this.context = context;
    }

    public static long directorySize(File file) throws IOException {
        try {
            Stack<File> stack = new Stack<>();
            stack.push(file);
            long size = 0L;
            while (!stack.isEmpty()) {
                File[] files = stack.pop().listFiles();
                if (files != null) {
                    for (File child : files) {
                        try {
                            // Only entries whose path is already canonical are counted, which skips symbolic links.
                            if (child.getPath().equals(child.getCanonicalPath())) {
                                if (child.isDirectory()) {
                                    stack.push(child);
                                } else if (child.isFile()) {
                                    size += child.length();
                                }
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Gives 0 when the starting file is not a listable directory or holds no files.
            return size;
        } catch (NullPointerException e) {
            throw new IOException("NPE was caught while trying to calculate size of folder", e);
        }
    }
}
