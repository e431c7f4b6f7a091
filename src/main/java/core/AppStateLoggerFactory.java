package core;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Opens the writers the app state logger writes its state file with.
 */
public abstract class AppStateLoggerFactory {
    public static volatile AppStateLoggerFactory sInstance;

    public abstract Writer openLog(File file) throws IOException;
}
