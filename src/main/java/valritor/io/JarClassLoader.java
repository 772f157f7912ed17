/*
 * Loads classes and resources from the jars described by JarInfo records. Construction verifies
 * the URLs, loads the jar records and registers each jar's declared packages. locateResource
 * decides per jar whether a resource is served here or left to the parent, and records that choice
 * in the jar's load state. Otherwise it searches the jar's paths resolved against baseUrl.
 * loadJarClass prints hints when a class from a parent-served jar cannot be loaded.
 */
package valritor.io;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import valritor.util.StringUtils;

public class JarClassLoader extends BaseJarClassLoader {
   private String[] parentOnlyJars = null;
   private String[] parentPreferredJars = null;
   private boolean verbose;
   private URL baseUrl;

   protected JarClassLoader(Class loaderClass, URL[] urls, ClassLoader parent, URL baseUrl, boolean scheduleMemoryRelease, LoaderContext context, String name, boolean verbose) {
      super(loaderClass, urls, parent, scheduleMemoryRelease, context, name);
      this.addSystemPackage("valritor.");
      this.verbose = verbose;
      this.verifyUrls(urls);
      this.loadJarInfos();
      Iterator iterator = jarInfos.values().iterator();

      while(iterator.hasNext()) {
         JarInfo jarInfo = (JarInfo)iterator.next();
         String[] packages = jarInfo.getPackages();
         if (packages != null && packages.length > 0) {
            for(int index = 0; index < packages.length; ++index) {
               String packageName = StringUtils.replaceAllIgnoreCase(packages[index], "/", ".");
               if (packageName.endsWith("*")) {
                  packageName = packageName.substring(0, packageName.length() - 1);
               }

               this.addJarPackage(packageName);
            }
         }
      }

      this.baseUrl = baseUrl;
   }

   private void verifyUrls(URL[] urls) {
      ClassLoaderSupport.urlVerifier.verify(urls);
   }

   public final void setParentOnlyJars(String[] jars) {
      this.parentOnlyJars = jars;
   }

   public final void setParentPreferredJars(String[] jars) {
      this.parentPreferredJars = jars;
   }

   /**
    * Turns the class name into a class file path, e.g. "a.b.C" into "a/b/C.class", to find the
    * owning jar; the hints print only when that jar is in load state 3. ClassNotFoundException and
    * runtime exceptions are rethrown unchanged.
    */
   @Override
   protected Class loadJarClass(String className) throws ClassNotFoundException {
      try {
         return super.loadJarClass(className);
      } catch (Exception e) {
         String classPath = StringUtils.replaceAllIgnoreCase(className, ".", "/") + ".class";
         JarInfo jarInfo = this.findJarInfo(classPath);
         if (jarInfo != null && jarInfo.getLoadState() == 3) {
            this.debug("*** Cannot find class " + classPath + " - " + e.toString());
            this.debug("    Possible reasons: ");
            this.debug("    1) The jar that overrides " + jarInfo.getName() + " must be added to the 'archive' tag");
            this.debug("    2) Security; One of the following must be true:");
            this.debug("       a) The overriding jar must be signed AND the jar manifest file must contain the line 'Trusted-Library: true'");
            this.debug("       b) Mixed code security verification must be disabled in the Java Plugin - WARNING: THIS COULD BE A SECURITY HOLE.");
         }

         if (e instanceof ClassNotFoundException) {
            throw (ClassNotFoundException)e;
         } else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            // Checked exceptions other than ClassNotFoundException are reported as
            // ClassNotFoundException, with the original as its cause.
            throw new ClassNotFoundException(className, e);
         }
      }
   }

   /**
    * Returns null both to defer to the parent and when nothing is found. The checks run in order.
    * A jar already in state 3 returns null. A jar provided by the parent and still in state 0 goes
    * to the parent, unless its name appears in parentPreferredJars, in which case it is searched
    * here. A jar shared with the parent, in state 0 and named in parentOnlyJars, also goes to the
    * parent. Both hand-offs set state 3, so later lookups in that jar stop at the first check.
    */
   @Override
   protected URL locateResource(String resourceName, boolean resolve) throws IOException {
      URL url = null;
      JarInfo jarInfo = this.findJarInfo(resourceName);
      if (jarInfo != null) {
         // load state 3: served by the parent classloader
         if (jarInfo.getLoadState() == 3) {
            if (this.isDebugEnabled()) {
               this.debug(resourceName + "is part of " + jarInfo.getName() + " and so is being loaded from parent classloader");
            }

            return null;
         }

         String jarName = jarInfo.getName();
         if (jarInfo.isProvidedByParent() && jarInfo.getLoadState() == 0) {
            boolean useParent = true;
            if (this.parentPreferredJars != null) {
               for(int index = 0; index < this.parentPreferredJars.length; ++index) {
                  if (jarName.equals(this.parentPreferredJars[index])) {
                     if (this.isDebugEnabled()) {
                        this.debug(resourceName + " is located in the " + this.parentPreferredJars[index] + " so using parent classloader");
                     }

                     useParent = false;
                  }
               }
            }

            // For a jar not named in parentPreferredJars useParent stays true, so the hand-off is
            // remembered in the load state.
            if (useParent) {
               if (this.isDebugEnabled()) {
                  this.debug(resourceName + " is loaded from the parent classloader and is located in " + jarInfo.getName());
               }

               jarInfo.setLoadState(3);
               return null;
            }
         }

         if (jarInfo.isSharedWithParent() && jarInfo.getLoadState() == 0 && this.parentOnlyJars != null) {
            for(int index = 0; index < this.parentOnlyJars.length; ++index) {
               if (jarName.equals(this.parentOnlyJars[index])) {
                  if (this.isDebugEnabled()) {
                     this.debug(resourceName + " is located in the " + this.parentOnlyJars[index] + " so using parent classloader");
                  }

                  jarInfo.setLoadState(3);
                  return null;
               }
            }
         }

         // Tries each path of the jar in turn, resolved against baseUrl, and stops at the first
         // that yields a URL; a jar with no paths yields null.
         for(int index = 0; index < jarInfo.getPathCount() && url == null; ++index) {
            URL jarUrl = new URL(this.baseUrl, jarInfo.getPath(index));
            url = this.findResourceInJar(resourceName, resolve, jarUrl);
         }

         if (url != null && this.isDebugEnabled()) {
            this.debug(resourceName + " has been located - " + jarInfo.getName());
         }
      }

      if (url == null && this.isDebugEnabled()) {
         this.debug("Unable to find " + resourceName + " in jars");
      }

      return url;
   }

   /**
    * Passes the map to ClassLoaderSupport together with the verbose flag.
    */
   @Override
   protected void registerResources(HashMap resources) {
      ClassLoaderSupport.registerResources(resources, this.verbose);
   }
}
