package app.core;

import java.io.File;

/**
 * Where downloaded app updates are kept (the "appupdate" directory under the app's files), and the
 * logger of failures to clean it up.
 */
public final class UpdateFiles {
    public final File directory;
    public final UpdateLogger logger = new UpdateLogger();

    public UpdateFiles(File directory) {
        this.directory = directory;
    }

    public static File getDirectory(UpdateFiles files) {
        return files.directory;
    }

    /** The file an update of packageName at versionCode downloads to. */
    public File fileFor(String packageName, int versionCode) {
        return new File(directory, packageName + "-" + versionCode + ".apk");
    }
}
