/*
 * Opens an output stream to a named file in the app's files directory, appending or truncating
 * according to the mode flag.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BaseFileOpener {

  /**
   * Plain instances build the path through AppRuntime.storage and open a FileOutputStream;
   * FileOpener instances go through Context.openFileOutput instead.
   */
  public FileOutputStream openFile(String filename, Integer privateFile) throws FileNotFoundException {
    if (!(this instanceof FileOpener)) {
      File outFile = new File(AppRuntime.storage.getFile(filename).path);
      FileOutputStream fos;
      try {
        fos = new FileOutputStream(outFile, OpenModes.isAppend(privateFile));
      } catch (FileNotFoundException e) {
        // A failed first open is retried once after creating the parent directory; a second
        // failure propagates as FileNotFoundException.
        outFile.getParentFile().mkdir();
        fos = new FileOutputStream(outFile, OpenModes.isAppend(privateFile));
      }
      return fos;
    }
    // 32768 is Context.MODE_APPEND
    return AppContextHolder.getContext().openFileOutput(filename, OpenModes.isAppend(privateFile) ? 32768 : 0);
  }

}
