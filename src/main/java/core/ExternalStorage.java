package core;

import app.core.ExternalStorageHelper;

/**
 * The external storage access published as AppContext.externalStorage, built around the helper
 * that looks the storage up.
 */
public final class ExternalStorage {
    public final ExternalStorageHelper helper;

    public ExternalStorage(ExternalStorageHelper helper) {
        this.helper = helper;
    }
}
