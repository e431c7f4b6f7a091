package app.core;

/**
 * Whether the external cache directory can be used now; kept by
 * ExternalStorageHelper.updateMountState.
 */
public final class StorageState {
    public static volatile boolean externalAvailable = ExternalStorageHelper.isMounted;
}
