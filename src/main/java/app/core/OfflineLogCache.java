/*
 * Keeps offline log lines in one file in the app's files directory, each written as a
 * modified-UTF-8 string by DataOutputStream. writeLog appends, truncating the file first when it
 * has grown past the server-supplied size limit and counting such rotations; readLogs returns
 * every stored line together with that rotation count. Both methods lock on the cache, and
 * entryCount tracks how many lines this process knows the file holds.
 */
package app.core;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class OfflineLogCache {

  /**
   * Creating the file opener as a FileOpener routes file access through Context.openFileOutput.
   */
  public final BaseFileOpener fileOpener;
  public int entryCount;
  public int rotationCount;

  public OfflineLogCache() {
    this(new BaseFileOpener());
  }

  public OfflineLogCache(BaseFileOpener fileOpener) {
    entryCount = 0;
    rotationCount = 0;
    this.fileOpener = fileOpener;
  }

  public final synchronized OfflineLogs readLogs() {
    // A zero count skips the file read and returns a null log list, unless a file written by an
    // earlier run is there (the count starts at 0 in each process).
    if (entryCount == 0 && !new File(AppRuntime.storage.getFile("logfile").path).exists()) {
      return new OfflineLogs(null, rotationCount);
    }
    ArrayList<String> logs = new ArrayList<String>();
    try {
      File myFile = new File(AppRuntime.storage.getFile("logfile").path);
      FileInputStream fis = new FileInputStream(myFile);
      DataInputStream in = new DataInputStream(fis);
      try {
        // Reads strings until the stream reports no bytes left; a truncated final record throws an
        // IOException, which is logged while the lines read so far are kept.
        while (in.available() > 0) {
          logs.add(in.readUTF());
        }
      } finally {
        in.close();
      }
    } catch (FileNotFoundException e) {
      // No log file yet
    } catch (IOException e) {
      Log.e("OfflineLogCacheImpl", "Got error when fetching offline logs", e);
    }
    // The count is reset to what was actually read, so lines written by an earlier process are
    // included.
    entryCount = logs.size();
    return new OfflineLogs(logs, rotationCount);
  }

  public final void writeLog(String log) {
    // The limit is read outside the lock; only file access and the counters are guarded.
    int maxOfflineLogFileSize = ServerTimeSync.getInstance().maxOfflineLogFileSize;
    synchronized (this) {
      try {
        FileOutputStream fos = fileOpener.openFile("logfile", ActionType.APPEND);

        long currentFileSize = fos.getChannel().size();
        // Size is checked before writing, so the file can pass the limit by one entry; with a
        // limit of 1000 and a 1200-byte file, the file is truncated and the new line becomes its
        // only content.
        if (currentFileSize > maxOfflineLogFileSize) {
          rotationCount++;
          fos.close();
          fos = fileOpener.openFile("logfile", ActionType.OVERWRITE);
          // The error report goes out only on the first rotation in this process, and only when
          // flag 1160 is on.
          if (rotationCount == 1 && FlagValue.isOn(FeatureFlags.getFlag(1160))) {
            ErrorReporter.reporter.reportError(
              (short) 550,
              null,
              new IOException(
                "Offline log file is larger then the limit (" +
                  currentFileSize + " vs " + maxOfflineLogFileSize + ")" +
                  ", overwriting."
              )
            );
          }
        }
        DataOutputStream out = new DataOutputStream(fos);
        try {
          out.writeUTF(log);
          ++entryCount;
        } finally {
          out.close();
        }
      } catch (IOException e) {
        Log.e("OfflineLogCacheImpl", "Exception when writing offline log ", e);
        // After a failed write the count drops to zero, so the next readLogs reads the file only
        // if it exists.
        entryCount = 0;
      }
    }
  }

}
