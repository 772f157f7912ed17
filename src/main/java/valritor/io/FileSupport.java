package valritor.io;

import java.io.File;

import valritor.logging.jiLogManager;

/**
 * File system helpers.
 */
public class FileSupport {

   /**
    * Creates the folder and its parents where missing; a folder that can't be made is logged
    * under logName.
    */
   public static void ensureDirectory(String dir, String logName) {
      File directory = new File(dir);
      // isDirectory is tested first because mkdirs returns false when the folder already exists,
      // and that case must not be logged.
      if (!directory.isDirectory() && !directory.mkdirs()) {
         jiLogManager.logText(logName, "Unable to create directory " + dir);
      }
   }
}
