package valritor.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import valritor.logging.jiLogManager;
import valritor.zip.ZipArchive;

/**
 * Class loader over a set of jars whose local copies come from a LoaderContext. Names under a
 * system package always come from the parent; names under a jar package come from the jars before
 * the parent; any other name is looked up in the parent first.
 */
public abstract class BaseJarClassLoader extends ClassLoader implements JarStreamHandler.DebugLog {
   // every loader made, for releaseAll
   private static final Map allLoaders = Collections.synchronizedMap(new WeakHashMap());
   // JarInfo per archive URL, filled by loadJarInfos
   protected HashMap jarInfos = new HashMap();
   private Class loaderClass;
   private URL[] urls;
   private boolean scheduleMemoryRelease;
   private LoaderContext context;
   private String name;
   private Vector systemPackages = new Vector();
   private Vector jarPackages = new Vector();
   // open archives by URL
   private HashMap archives = new HashMap();
   /**
    * Optional. While it is null, loading takes no hold on any source.
    */
   private ClassLoaderSource loaderSource = null;
   private boolean active = true;

   protected BaseJarClassLoader(Class loaderClass, URL[] urls, ClassLoader parent, boolean scheduleMemoryRelease, LoaderContext context, String name) {
      super(parent);
      this.loaderClass = loaderClass;
      this.urls = urls;
      this.scheduleMemoryRelease = scheduleMemoryRelease;
      this.context = context;
      this.name = name;
      // The map is weak, so releaseAll reaches every live loader without keeping any from being
      // collected.
      allLoaders.put(this, Boolean.TRUE);
   }

   /**
    * Returns where the resource is served from, or null. resolve is false for class bytes and true
    * for findResource.
    */
   protected abstract URL locateResource(String resourceName, boolean resolve) throws IOException;

   /**
    * Called once loadJarInfos has filled jarInfos.
    */
   protected abstract void registerResources(HashMap resources);

   public void addSystemPackage(String packageName) {
      this.systemPackages.addElement(packageName);
   }

   public void addJarPackage(String packageName) {
      this.jarPackages.addElement(packageName);
   }

   /**
    * This is a plain prefix test, so "ji.viewer" also covers "ji.viewerx.Foo". A name meant as a
    * package needs its trailing dot.
    */
   private static boolean isUnder(Vector packages, String className) {
      for(int index = 0; index < packages.size(); ++index) {
         if (className.startsWith((String)packages.elementAt(index))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reads the package list of each archive from its local copy, decides whether the parent
    * provides or shares it, and hands the table to registerResources.
    */
   protected void loadJarInfos() {
      // The name the loader's own class file has inside an archive, e.g. start.jiViewONE gives
      // "start/jiViewONE.class".
      String loaderClassPath = this.loaderClass.getName().replace('.', '/') + ".class";

      for(int index = 0; index < this.urls.length; ++index) {
         URL url = this.urls[index];
         String[] entries = null;
         try {
            // The package list is read from the local copy the context maps the URL to, not from
            // the URL itself.
            entries = ZipArchive.listNames(this.context.toFile(url).getPath());
         } catch (IOException e) {
            this.context.logError("Unable to read " + url, e);
         }

         // An archive that can't be read gets no JarInfo, so findJarInfo never matches it.
         if (entries == null) {
            this.context.log("No entries read from " + url);
            continue;
         }

         Vector packages = new Vector();
         String firstEntry = null;
         boolean provided = false;
         for(int entry = 0; entry < entries.length; ++entry) {
            String entryName = entries[entry];
            int separator = entryName.lastIndexOf('/');
            if (separator > 0 && separator < entryName.length() - 1 && !entryName.startsWith("META-INF/")) {
               String packageName = entryName.substring(0, separator + 1) + "*";
               if (!packages.contains(packageName)) {
                  packages.addElement(packageName);
               }

               // The first file found under a package is kept to ask the parent about below.
               if (firstEntry == null) {
                  firstEntry = entryName;
               }
            }

            // the archive loaderClass came from is provided by the parent
            if (entryName.equals(loaderClassPath)) {
               provided = true;
            }
         }

         // If the parent can already find that entry, the archive counts as shared with the
         // parent.
         boolean shared = firstEntry != null && this.getParent() != null && this.getParent().getResource(firstEntry) != null;
         String path = url.getPath();
         // The last path part, e.g. "/app/ji.jar" gives "ji.jar".
         String jarName = path.substring(path.lastIndexOf('/') + 1);
         String[] packageNames = new String[packages.size()];
         packages.copyInto(packageNames);
         // Keyed by the external form, the same key openArchive uses.
         this.jarInfos.put(url.toExternalForm(), new JarInfo(jarName, packageNames, new String[]{url.toExternalForm()}, provided, shared));
      }

      this.registerResources(this.jarInfos);
   }

   /**
    * Returns the archive whose packages hold the resource path, or null.
    */
   protected JarInfo findJarInfo(String path) {
      Iterator iterator = this.jarInfos.values().iterator();

      while(iterator.hasNext()) {
         JarInfo jarInfo = (JarInfo)iterator.next();
         String[] packages = jarInfo.getPackages();
         for(int index = 0; index < packages.length; ++index) {
            String prefix = packages[index];
            if (prefix.endsWith("*")) {
               prefix = prefix.substring(0, prefix.length() - 1);
            }

            if (path.startsWith(prefix)) {
               return jarInfo;
            }
         }
      }

      return null;
   }

   /**
    * Returns a "jar:" URL for the entry of the archive at jarUrl, served from the archive opened
    * here, or null if the archive does not hold it.
    */
   protected URL findResourceInJar(String name, boolean resolve, URL jarUrl) throws IOException {
      // Each archive is opened once per URL and kept open until release.
      ZipArchive archive = this.openArchive(jarUrl);
      if (!archive.hasEntry(name)) {
         return null;
      }

      // The URL gets a JarStreamHandler over the archive opened here instead of the default "jar"
      // handler.
      return new URL("jar", "", -1, jarUrl.toExternalForm() + "!/" + name, new JarStreamHandler(archive, this));
   }

   /**
    * synchronized, so two threads never open the same archive twice.
    */
   private synchronized ZipArchive openArchive(URL jarUrl) throws IOException {
      ZipArchive archive = (ZipArchive)this.archives.get(jarUrl.toExternalForm());
      if (archive == null) {
         archive = new ZipArchive(this.name);
         archive.open(this.context.toFile(jarUrl).getPath(), true, this.scheduleMemoryRelease, false, false);
         this.archives.put(jarUrl.toExternalForm(), archive);
      }

      return archive;
   }

   @Override
   protected synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
      // Jar packages that are not system packages are tried here before the parent. If this loader
      // can't define the class, the parent is asked below.
      Class loaded = this.findLoadedClass(className);
      if (loaded == null && isUnder(this.jarPackages, className) && !isUnder(this.systemPackages, className)) {
         try {
            loaded = this.loadJarClass(className);
         } catch (ClassNotFoundException e) {
            // the parent is asked below
         }
      }

      if (loaded == null) {
         // false is passed so that resolving happens once, below, whichever loader supplied the
         // class.
         loaded = super.loadClass(className, false);
      }

      if (resolve) {
         this.resolveClass(loaded);
      }

      return loaded;
   }

   /**
    * Reached after the parent; system packages come from the parent alone and jar packages were
    * tried before it.
    */
   @Override
   protected Class findClass(String className) throws ClassNotFoundException {
      // Reached only after the parent failed. Names of either list were already settled in
      // loadClass, so looking in the jars again would only repeat that lookup.
      if (isUnder(this.systemPackages, className) || isUnder(this.jarPackages, className)) {
         throw new ClassNotFoundException(className);
      }

      return this.loadJarClass(className);
   }

   /**
    * Defines the class from the bytes locateResource finds; a class whose archive is served by the
    * parent is loaded by the parent.
    */
   protected Class loadJarClass(String className) throws ClassNotFoundException {
      String classPath = className.replace('.', '/') + ".class";
      // The source is held for the whole lookup and read, and is let go in finally, also on
      // failure.
      this.acquireSource();
      try {
         URL url = this.locateResource(classPath, false);
         if (url == null) {
            JarInfo jarInfo = this.findJarInfo(classPath);
            // State 3 means the parent serves this archive, so the class is loaded there instead
            // of being defined here.
            if (jarInfo != null && jarInfo.getLoadState() == 3) {
               return this.getParent().loadClass(className);
            }

            throw new ClassNotFoundException(className);
         }

         byte[] bytes = readBytes(url);
         // Defined with the protection domain of loaderClass, so viewer classes get the same
         // permissions as the loader's own code.
         return this.defineClass(className, bytes, 0, bytes.length, this.loaderClass.getProtectionDomain());
      } catch (IOException e) {
         // A read error is reported as not found, with the cause kept.
         throw new ClassNotFoundException(className, e);
      } finally {
         this.releaseSource();
      }
   }

   private static byte[] readBytes(URL url) throws IOException {
      InputStream stream = url.openStream();
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buffer = new byte[8192];
         int count;
         // read returns 0 only for an empty buffer, so with this buffer the loop ends only at end
         // of stream.
         while((count = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
         }

         return bytes.toByteArray();
      } finally {
         stream.close();
      }
   }

   @Override
   protected URL findResource(String resourceName) {
      this.acquireSource();
      try {
         return this.locateResource(resourceName, true);
      } catch (IOException e) {
         // findResource can't throw IOException, so a failed lookup is logged and reported as not
         // found.
         this.context.logError("Unable to find " + resourceName, e);
         return null;
      } finally {
         this.releaseSource();
      }
   }

   private void acquireSource() {
      if (this.loaderSource != null) {
         this.loaderSource.acquire();
      }
   }

   private void releaseSource() {
      if (this.loaderSource != null) {
         this.loaderSource.release();
      }
   }

   public void setLoaderSource(ClassLoaderSource loaderSource) {
      this.loaderSource = loaderSource;
   }

   /**
    * Closes the archives; the loader is no longer active.
    */
   public synchronized void release() {
      Iterator iterator = this.archives.values().iterator();

      while(iterator.hasNext()) {
         ((ZipArchive)iterator.next()).close();
      }

      this.archives.clear();
      // active changes only here. It is reported by isActive and is not checked by the loading
      // methods.
      this.active = false;
   }

   /**
    * Moves archives held in memory back to their files.
    *
    * @return true if any archive was moved
    */
   public synchronized boolean releaseMemory() {
      boolean released = false;
      Iterator iterator = this.archives.values().iterator();

      while(iterator.hasNext()) {
         ZipArchive archive = (ZipArchive)iterator.next();
         // Only archives held in memory are moved.
         if (archive.isInMemory()) {
            try {
               archive.reloadToFile();
               released = true;
            } catch (IOException e) {
               // reloadToFile closed the archive; it is opened again when next needed
               iterator.remove();
            }
         }
      }

      return released;
   }

   public boolean isActive() {
      return this.active;
   }

   /**
    * The keys are copied under the map's lock, which iterating a synchronized map requires. Each
    * loader is then released outside that lock.
    */
   public static void releaseAll() {
      Object[] loaders;
      synchronized(allLoaders) {
         loaders = allLoaders.keySet().toArray();
      }

      for(int index = 0; index < loaders.length; ++index) {
         ((BaseJarClassLoader)loaders[index]).release();
      }
   }

   public boolean isDebugEnabled() {
      return jiLogManager.isTrace(jiLogManager.TRACE_CLASSLOADER);
   }

   /**
    * Debug messages from JarStreamHandler go to the context's log.
    */
   public void debug(String message) {
      this.context.log(message);
   }
}
