/*
 * Implements StorageInfo on an application context: measures free bytes with StatFs, maps the
 * public files, public cache and external storage types to platform directories, and tracks
 * whether external storage is mounted. The static mount flag starts from the storage state at
 * class load and is updated by updateMountState, which also opens or blocks the external storage
 * gate and sets StorageState.externalAvailable.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class ExternalStorageHelper extends StorageInfo {
  public static boolean isMounted = "mounted".equals(Environment.getExternalStorageState());
  public final Context context;

  public ExternalStorageHelper(Context context) {
    this.context = context;
  }

  /**
   * @param isMounted true if volume is available for read/write, false otherwise
   */
  public static void updateMountState(boolean isMounted) {
    // The flag is stored before any check, so the early return below still records the mount, but
    // then neither the gate nor StorageState changes.
    ExternalStorageHelper.isMounted = isMounted;
    if (isMounted) {
      if (AppRuntime.storage.getExternalCachePath() == null) {
        // External cache directory is not available yet.
        return;
      }
      ExternalStorageMonitor externalStorageCapability = ExternalStorageMonitor.getInstance();
      if (externalStorageCapability != null) {
        StorageGate storageStatus = externalStorageCapability.gate;
        // Waiters on the gate lock are woken only when it was blocked, and blocked is cleared
        // before notifyAll so woken threads see it open.
        if (storageStatus.blocked) {
          storageStatus.blocked = false;
          synchronized (storageStatus.lock) {
            storageStatus.lock.notifyAll();
          }
        }
      }
      StorageState.externalAvailable = true;
    } else {
      // External storage was unmounted.
      ExternalStorageMonitor externalStorageCapability = ExternalStorageMonitor.getInstance();
      if (externalStorageCapability != null) {
        // Unmounting only sets the gate's blocked flag; no notification is sent.
        externalStorageCapability.gate.blocked = true;
      }
      StorageState.externalAvailable = false;
    }
  }

  @Override
  public final long getAvailableBytes(String path) {
    try {
      StatFs statfs = new StatFs(path);
      long blockSize;
      long nfree;
      if (Build.VERSION.SDK_INT >= 18) {
        try {
          nfree = statfs.getAvailableBlocksLong();
          blockSize = statfs.getBlockSizeLong();
        } catch (NoSuchMethodError e) {
          // just in case
          nfree = statfs.getAvailableBlocks();
          blockSize = statfs.getBlockSize();
        }
      } else {
        nfree = statfs.getAvailableBlocks();
        blockSize = statfs.getBlockSize();
      }
      return nfree * blockSize;
    } catch (NoSuchMethodError | IllegalArgumentException e) {
      return Integer.MAX_VALUE; // unknown so assume large
    }
  }

  @Override
  public final StoragePath getStorageDir(byte storageType) {
    switch (storageType) {
      case PUBLIC_FILES_DIR_STORAGE_TYPE: {
        File externalFilesDir = context.getExternalFilesDir(null);
        // A null directory from the context yields a StoragePath with a null path instead of
        // throwing.
        return new StoragePath(externalFilesDir != null ? externalFilesDir.getPath() : null);
      }
      case PUBLIC_CACHE_DIR_STORAGE_TYPE: {
        File externalCacheDir = context.getExternalCacheDir();
        return new StoragePath(externalCacheDir != null ? externalCacheDir.getPath() : null);
      }
      // Private types go to the base class, which throws for unknown values; placing the default
      // label before the external case doesn't change which case matches.
      default:
        return super.getStorageDir(storageType);
      case EXTERNAL_STORAGE_TYPE:
        return new StoragePath(Environment.getExternalStorageDirectory().getPath());
    }
  }

}
