/*
 * Hands out one JarClassLoader per LoaderContext, building it on first request and keeping it in a
 * map that serves as its own lock. Callers bracket their use with acquire and release. acquire
 * starts one static Timer shared by all caches. Its resource task releases every loader and stops
 * the timer after four idle ticks in a row, and its optional memory task asks loaders to free
 * memory until none reports more to free. destroy does the full release at once.
 */
package valritor.io;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import valritor.logging.jiLogManager;

public class ClassLoaderCache implements ClassLoaderSource {
   private Class loaderClass;
   private URL[] urls;
   private URL codeBase;
   private String[] parentOnlyJars;
   private boolean scheduleMemoryRelease;
   private boolean verbose;
   private String[] parentPreferredJars;
   /**
    * Maps LoaderContext to JarClassLoader and is the lock for every read, write and walk of the
    * map, including those made by the timer tasks.
    */
   private HashMap loaders;
   /**
    * Static, so one timer serves every cache; null means nothing is scheduled, and cancelTimers
    * resets it so a later acquire schedules anew.
    */
   static java.util.Timer releaseTimer;
   /**
    * Acquire calls not yet matched by release; any value above zero counts as in use.
    */
   private volatile int activeCount = 0;

   public ClassLoaderCache(Class loaderClass, URL[] urls, URL codeBase, boolean scheduleMemoryRelease, boolean verbose) {
      this.loaderClass = loaderClass;
      this.urls = urls;
      this.codeBase = codeBase;
      this.scheduleMemoryRelease = scheduleMemoryRelease;
      this.loaders = new HashMap(1);
      this.verbose = verbose;
   }

   public void setParentOnlyJars(String[] jars) {
      this.parentOnlyJars = jars;
   }

   public void setParentPreferredJars(String[] jars) {
      this.parentPreferredJars = jars;
   }

   /**
    * The lock covers only the lookup and the insert, not construction. The parent is the class
    * loader of this class. The new loader takes the jar lists as they are set now, so replacing
    * them later does not reach loaders already built.
    */
   public ClassLoader getLoader(LoaderContext context, String name) {
      JarClassLoader loader = null;
      synchronized(this.loaders) {
         loader = (JarClassLoader)this.loaders.get(context);
      }

      if (loader == null) {
         ClassLoader parent = this.getClass().getClassLoader();
         loader = new JarClassLoader(this.loaderClass, this.urls, parent, this.codeBase, this.scheduleMemoryRelease, context, name, this.verbose);
         loader.setLoaderSource(this);
         loader.setParentOnlyJars(this.parentOnlyJars);
         loader.setParentPreferredJars(this.parentPreferredJars);
         synchronized(this.loaders) {
            this.loaders.put(context, loader);
         }
      }

      return loader;
   }

   /**
    * Cancelling the static timer stops the scheduled tasks of every cache, not only this one.
    */
   public void destroy() {
      cancelTimers();
      releaseLoaders(this);
   }

   /**
    * Calls release on each loader under the map lock, skips null keys and logs keys with no
    * loader. It then clears the map, so getLoader builds new loaders afterwards.
    */
   private static void releaseLoaders(ClassLoaderCache cache) {
      HashMap loaderMap = cache.getLoaders();
      synchronized(loaderMap) {
         Iterator iterator = loaderMap.keySet().iterator();

         while(iterator.hasNext()) {
            LoaderContext context = (LoaderContext)iterator.next();
            if (context != null) {
               JarClassLoader loader = (JarClassLoader)loaderMap.get(context);
               if (loader != null) {
                  if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
                     jiLogManager.logText("CL", "Releasing " + context.getName());
                  }

                  loader.release();
               } else if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
                  jiLogManager.logText("CL", "Missing releasing " + context.getName());
               }
            }
         }

         loaderMap.clear();
      }
   }

   /**
    * Reads the map under its lock; the loader is asked outside it.
    */
   public boolean isLoaderActive(LoaderContext context) {
      if (this.loaders != null) {
         JarClassLoader loader = null;
         synchronized(this.loaders) {
            loader = (JarClassLoader)this.loaders.get(context);
         }
         if (loader != null) {
            return loader.isActive();
         }
      }

      return false;
   }

   public boolean isShared() {
      return true;
   }

   public synchronized void acquire() {
      ++this.activeCount;
      this.startReleaseTimers(this, this.scheduleMemoryRelease);
   }

   public synchronized void release() {
      --this.activeCount;
   }

   private boolean hasActiveUsers() {
      return this.activeCount > 0;
   }

   /**
    * The timer is created on a short-lived thread in the root thread group, so the Timer's own
    * thread inherits that group instead of the caller's; with no thread group nothing is
    * scheduled. scheduleTimers rechecks the field under the class lock, so only one pair of tasks
    * is ever scheduled at a time.
    */
   private synchronized void startReleaseTimers(ClassLoaderCache cache, final boolean memoryRelease) {
      if (releaseTimer == null) {
         ThreadGroup group = Thread.currentThread().getThreadGroup();
         if (group != null) {
            // the timer thread is created in the root thread group
            while(group.getParent() != null) {
               group = group.getParent();
            }

            final ResourceReleaseTask resourceTask = new ResourceReleaseTask(cache);
            final MemoryReleaseTask memoryTask = new MemoryReleaseTask(cache);
            (new Thread(group, new Runnable() {
               public void run() {
                  scheduleTimers(resourceTask, memoryTask, memoryRelease);
               }
            })).start();
         }
      }

   }

   /**
    * The resource task runs at once and then every 5000 ms; the memory task, if asked for, starts
    * after 5000 ms and repeats at the same rate.
    */
   private static final synchronized void scheduleTimers(ResourceReleaseTask resourceTask, MemoryReleaseTask memoryTask, boolean memoryRelease) {
      if (releaseTimer == null) {
         releaseTimer = new java.util.Timer();
         releaseTimer.scheduleAtFixedRate(resourceTask, 0L, 5000L);
         if (memoryRelease) {
            releaseTimer.scheduleAtFixedRate(memoryTask, 5000L, 5000L);
         }
      }

   }

   private static final synchronized void cancelTimers() {
      if (releaseTimer != null) {
         releaseTimer.cancel();
      }

      releaseTimer = null;
   }

   public HashMap getLoaders() {
      return this.loaders;
   }

   private static class MemoryReleaseTask extends TimerTask {
      ClassLoaderCache owner;
      private int idleCount = 0;

      public MemoryReleaseTask(ClassLoaderCache owner) {
         this.owner = owner;
      }

      /**
       * The task cancels itself after a pass in which no loader's releaseMemory returned true,
       * which includes a pass over an empty map.
       */
      public void run() {
         HashMap loaderMap = this.owner.getLoaders();
         boolean done = true;
         synchronized(loaderMap) {
            Iterator iterator = loaderMap.keySet().iterator();

            while(iterator.hasNext()) {
               LoaderContext context = (LoaderContext)iterator.next();
               if (context != null) {
                  JarClassLoader loader = (JarClassLoader)loaderMap.get(context);
                  if (loader != null) {
                     if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
                        jiLogManager.logText("CL", "Releasing memory " + context.getName());
                     }

                     if (loader.releaseMemory()) {
                        done = false;
                     }
                  } else if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
                     jiLogManager.logText("CL", "Missing releasing memory " + context.getName());
                  }
               }
            }
         }

         if (done) {
            this.cancel();
         }

      }
   }

   private static class ResourceReleaseTask extends TimerTask {
      ClassLoaderCache owner;
      private int idleCount = 0;

      public ResourceReleaseTask(ClassLoaderCache owner) {
         this.owner = owner;
      }

      /**
       * Any tick with users resets the count. If the ticks at 0, 5, 10 and 15 seconds are all
       * idle, the count reaches 4, passes the limit of 3, and everything is released.
       */
      public void run() {
         if (this.owner.hasActiveUsers()) {
            this.idleCount = 0;
         } else {
            ++this.idleCount;
            if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
               jiLogManager.logText("CL", "Resources release no longer in use: " + this.idleCount);
            }
         }

         if (this.idleCount > 3) {
            if (jiLogManager.isTrace(jiLogManager.TRACE_PRO)) {
               jiLogManager.logText("CL", "Releasing all resources");
            }

            // Empties this cache, calls JarClassLoader.releaseAll, then cancels the shared timer
            // and with it both tasks.
            ClassLoaderCache.releaseLoaders(this.owner);
            JarClassLoader.releaseAll();
            ClassLoaderCache.cancelTimers();
         }

      }
   }
}
