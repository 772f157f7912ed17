/*
 * Gives a loader file access for URLs, logging and a name; ClassLoaderCache keys its loaders by
 * these, so equal contexts share one loader.
 */
package valritor.io;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public interface LoaderContext {
   File toFile(URL url, boolean reload) throws IOException;

   File toFile(URL url) throws IOException;

   boolean isEnabled();

   void log(String message);

   void logError(String message, Throwable error);

   String getName();

   boolean equals(Object other);
}
