/*
 * Describes app storage by numeric type: private files and cache directories, plus public files,
 * public cache and external storage for ExternalStorageHelper. It converts free bytes to
 * megabytes, builds paths to single files in the files directory, and answers external-cache and
 * availability questions by branching on whether the instance is an ExternalStorageHelper. The
 * files and cache directory getters cast to that subclass and throw for any other.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class StorageInfo {
  static final byte PRIVATE_FILES_DIR_STORAGE_TYPE = 0;
  static final byte PRIVATE_CACHE_DIR_STORAGE_TYPE = 1;
  static final byte PUBLIC_FILES_DIR_STORAGE_TYPE = 2;
  static final byte PUBLIC_CACHE_DIR_STORAGE_TYPE = 3;
  static final byte EXTERNAL_STORAGE_TYPE = 4;

  public abstract long getAvailableBytes(String path);

  /**
   * Integer division by 1,048,576 truncates, so 5,500,000 bytes gives 5; the Integer.MAX_VALUE
   * sentinel for an unknown size passes through unconverted.
   */
  public final long getAvailableMegabytes(String path) {
    final long MEGABYTE = 1024 * 1024;
    long bytes = getAvailableBytes(path);
    if (bytes == Integer.MAX_VALUE) {
      return bytes; // unknown so pass through
    }
    long mb = bytes / MEGABYTE;
    return mb;
  }

  public StoragePath getFilesDirectory() {
    // Because of this cast, getFilesDirectory and getCacheDirectory work only on an
    // ExternalStorageHelper.
    ExternalStorageHelper helper = (ExternalStorageHelper) this;
    return new StoragePath(helper.context.getFilesDir().getPath());
  }

  public StoragePath getCacheDirectory() {
    ExternalStorageHelper helper = (ExternalStorageHelper) this;
    return new StoragePath(helper.context.getCacheDir().getPath());
  }

  public final StoragePath getFile(String fileName) {
    // A name containing the platform separator throws, e.g. "logs/a" on Android; other names are
    // joined directly to the files directory.
    if (fileName.indexOf(File.separatorChar) >= 0) {
      throw new IllegalArgumentException("File " + fileName + " contains a path separator");
    }
    File file = new File(getFilesDirectory().path, fileName);
    return new StoragePath(file.getPath());
  }

  public FileOpenerHandle createFileOpener() {
    // An ExternalStorageHelper gets a FileOpener, which opens through Context.openFileOutput; any
    // other instance gets a plain BaseFileOpener.
    if (!(this instanceof ExternalStorageHelper)) {
      return new FileOpenerHandle(new BaseFileOpener());
    }
    return new FileOpenerHandle(new FileOpener());
  }

  public String getCachePath() {
    return getCacheDirectory().path;
  }

  /**
   * Returns path of writable external cache directory, if available, or null if not.
   */
  public String getExternalCachePath() {
    if (!(this instanceof ExternalStorageHelper)) {
      return null;
    }
    ExternalStorageHelper helper = (ExternalStorageHelper) this;
    // Unmounted storage, a null directory, any exception from the context, or an empty path all
    // give null.
    if (helper.isExternalStorageAvailable()) {
      File externalCacheDir;
      try {
        externalCacheDir = helper.context.getExternalCacheDir();
        if (externalCacheDir == null) {
          return null;
        }
      } catch (Exception e) {
        return null;
      }
      String absolutePath = externalCacheDir.getAbsolutePath();
      if (!TextUtils.isEmpty(absolutePath)) {
        return absolutePath;
      }
    }
    return null;
  }

  public String getExternalCachePathOrNull() {
    if (!(this instanceof ExternalStorageHelper)) {
      return null;
    }
    return ((ExternalStorageHelper) this).getExternalCachePath();
  }

  /** Returns list of Storage Types. */
  public List getStorageTypes() {
    // Without ExternalStorageHelper only the two private types are listed, matching the types the
    // base getStorageDir accepts.
    if (!(this instanceof ExternalStorageHelper)) {
      return Arrays.asList(
            PRIVATE_FILES_DIR_STORAGE_TYPE,
            PRIVATE_CACHE_DIR_STORAGE_TYPE);
    }
    return Arrays.asList(
          PRIVATE_FILES_DIR_STORAGE_TYPE,
          PRIVATE_CACHE_DIR_STORAGE_TYPE,
          PUBLIC_FILES_DIR_STORAGE_TYPE,
          PUBLIC_CACHE_DIR_STORAGE_TYPE,
          EXTERNAL_STORAGE_TYPE);
  }

  /**
   * Checks whether external storage can be accessed.
   */
  public boolean isExternalStorageAvailable() {
    // Non-external instances always report true; the subclass reports its static mount flag.
    if (!(this instanceof ExternalStorageHelper)) {
      return true;
    }
    return ExternalStorageHelper.isMounted;
  }

  public StoragePath getStorageDir(byte storageType) {
    switch (storageType) {
      case PRIVATE_FILES_DIR_STORAGE_TYPE: {
        return getFilesDirectory();
      }
      case PRIVATE_CACHE_DIR_STORAGE_TYPE: {
        return getCacheDirectory();
      }
      default:
        // Only types 0 and 1 are handled here; ExternalStorageHelper handles 2 to 4 before
        // delegating.
        throw new IllegalArgumentException("Unrecognized storage type=" + storageType);
    }
  }

}
