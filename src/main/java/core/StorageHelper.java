package core;

import app.core.StorageInfo;

/**
 * The storage helper published as AppContext.storageHelper, built around the storage info it
 * reads.
 */
public final class StorageHelper {
    public final StorageInfo storageInfo;

    public StorageHelper(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }
}
