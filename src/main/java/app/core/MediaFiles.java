package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns the path an upload names into its file: a file:// uri's path, an absolute path as it is,
 * and a relative path under the app's files directory.
 */
public final class MediaFiles {
    private MediaFiles() {
    }

    public static File fileFor(Context context, String path) {
        if (path.startsWith("file://")) {
            String uriPath = Uri.parse(path).getPath();
            return new File(uriPath != null ? uriPath : path.substring("file://".length()));
        }
        File file = new File(path);
        if (file.isAbsolute() || context == null) {
            return file;
        }
        return new File(context.getFilesDir(), path);
    }
}
