package valritor.io;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import valritor.logging.jiLogManager;

/**
 * Checks shared by the jar class loaders.
 */
public class ClassLoaderSupport {
   /**
    * Shared by all loaders. Because the field is public and not final, it can be replaced.
    */
   public static UrlVerifier urlVerifier = new UrlVerifier();

   /**
    * Receives each loader's archive table once it is read; verbose lists the archives and their
    * packages.
    */
   public static void registerResources(HashMap resources, boolean verbose) {
      // Without verbose, the table is taken and nothing is done with it.
      if (verbose) {
         Iterator iterator = resources.values().iterator();

         while(iterator.hasNext()) {
            JarInfo jarInfo = (JarInfo)iterator.next();
            StringBuffer packages = new StringBuffer();
            String[] names = jarInfo.getPackages();
            for(int index = 0; index < names.length; ++index) {
               packages.append(' ').append(names[index]);
            }

            jiLogManager.logText("CL", "Registered " + jarInfo.getName() + ":" + packages);
         }
      }
   }

   public static class UrlVerifier {
      /**
       * Refuses the URLs a loader must not take: a missing list or a null URL.
       */
      public void verify(URL[] urls) {
         // An empty array passes. Only a null list or a null element is refused.
         if (urls == null) {
            throw new IllegalArgumentException("No URLs for the class loader");
         }

         for(int index = 0; index < urls.length; ++index) {
            if (urls[index] == null) {
               throw new IllegalArgumentException("Null URL at " + index + " for the class loader");
            }
         }
      }
   }
}
