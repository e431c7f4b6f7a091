/*
 * Reports the version names of two fixed packages and the free space, in megabytes capped at the
 * short range, of the data and external storage directories, all through AppInfoProvider's static
 * helpers.
 */
package app.core;

import android.os.Environment;

public abstract class AppInfoBase {
  public String getOrcaPackageVersion() {
    // The cast requires the runtime object to be an AppInfoProvider; any other subclass throws
    // ClassCastException here and in the Mlite getter.
    return AppInfoProvider.getPackageVersion(((AppInfoProvider)this).context, "com.facebook.orca");
  }
  public String getMlitePackageVersion() {
    return AppInfoProvider.getPackageVersion(((AppInfoProvider)this).context, "com.facebook.mlite");
  }
  public short getDataFreeSpace() {
    return AppInfoProvider.getFreeDiskSpace(Environment.getDataDirectory().getPath());
  }
  public short getExternalFreeSpace() {
    return AppInfoProvider.getFreeDiskSpace(Environment.getExternalStorageDirectory().getPath());
  }
}
