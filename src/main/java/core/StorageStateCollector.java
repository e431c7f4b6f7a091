package core;

import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adds the external storage state to the app state log, and the free internal space when the
 * logger was asked to write it.
 */
public final class StorageStateCollector implements BiConsumer<AppStateLogger, Map<String, String>> {

    @Override
    public void accept(AppStateLogger logger, Map<String, String> out) {
        out.put("external_storage_state", Environment.getExternalStorageState());
        if (logger.writeFreeDiskSpace) {
            File filesDir = logger.context.getFilesDir();
            if (filesDir != null) {
                out.put("free_internal_disk_space", Long.toString(filesDir.getUsableSpace()));
            }
        }
    }
}
