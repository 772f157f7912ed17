/*
 * Serves jar-protocol URLs from one ZipArchive: each connection reads the entry named after the
 * first "!" in the URL path. It returns a null stream rather than throwing when the URL has
 * another protocol, has no "!", or no archive is set.
 */
package valritor.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import valritor.zip.ZipArchive;

public class JarStreamHandler extends URLStreamHandler {
   private ZipArchive jarFile;
   private DebugLog logger;

   public JarStreamHandler(ZipArchive jarFile, DebugLog logger) {
      this.jarFile = jarFile;
      this.logger = logger;
   }

   protected URLConnection openConnection(URL url) throws IOException {
      return new JarURLConnection(url, this.logger);
   }

   private class JarURLConnection extends URLConnection {
      private DebugLog logger;

      public JarURLConnection(URL url, DebugLog logger) throws IOException {
         super(url);
         this.logger = logger;
      }

      /**
       * Nothing needs opening; the archive is read on each getInputStream call.
       */
      public void connect() throws IOException {
      }

      public InputStream getInputStream() throws IOException {
         InputStream stream = null;
         String protocol = this.url.getProtocol();
         if (this.logger.isDebugEnabled()) {
            this.logger.debug("Getting inputstream for " + this.url);
         }

         if ("jar".equals(protocol)) {
            String path = this.url.getPath();
            int separator = path.indexOf("!");
            if (separator > -1) {
               // For a path "file:/lib/a.jar!/img/x.png" the entry is "/img/x.png", and one
               // leading slash or backslash is then removed to give "img/x.png".
               String entryName = path.substring(separator + 1, path.length());
               if (this.logger.isDebugEnabled()) {
                  this.logger.debug("Finding " + entryName + " in " + (JarStreamHandler.this.jarFile == null ? null : JarStreamHandler.this.jarFile.getFile()));
               }

               if (JarStreamHandler.this.jarFile != null) {
                  if (entryName.startsWith("/") || entryName.startsWith("\\")) {
                     entryName = entryName.substring(1);
                  }

                  stream = JarStreamHandler.this.jarFile.getInputStream(entryName);
               }
            }
         }

         return stream;
      }

      /**
       * Length is reported as unknown, since nothing is read until the stream is requested.
       */
      public int getContentLength() {
         return -1;
      }
   }

   public interface DebugLog {
      boolean isDebugEnabled();

      void debug(String message);
   }
}
