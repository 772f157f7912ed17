/*
 * Loads classes and resources from a set of URLs and keeps a copy of each fetched class file or
 * resource under a local base directory, so that later loads can read the bytes from disk.
 * loadClass decides whether a name goes through the cache or straight to the parent delegation of
 * URLClassLoader. findClass checks a shared in-memory map, then the disk copy, then the URL class
 * path, and in that last case writes the bytes to disk. When a file access throws
 * AccessControlException, the read or write is handed to an optional daemon worker thread. The
 * worker takes one request at a time and the caller blocks until it is done.
 */
package start;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessControlException;
import java.security.ProtectionDomain;
import java.util.Hashtable;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import valritor.io.FileSupport;
import valritor.io.jiCacheSink;
import valritor.logging.jiLogManager;

import jdk.internal.loader.Resource;
import jdk.internal.loader.URLClassPath;

public class DiskCachingClassLoader extends URLClassLoader implements jiCacheSink {

    /**
     * Directory that mirrors the package layout of cached classes and resources; after
     * construction it always ends in a path separator.
     */
    String basePath = null;
    ProtectionDomain protectionDomain = null;
    ClassLoader parentLoader = null;
    /**
     * Static, so shared by every instance; keys are cacheKeyPrefix followed by the class name, and
     * it holds classes resolved by the cached branch of loadClass.
     */
    static Hashtable loadedClasses = new Hashtable(1000);
    /**
     * Also static; records every class defined by findClass under the same prefixed key, so a
     * repeated findClass returns the earlier Class instead of defining it twice.
     */
    static Hashtable foundClasses = new Hashtable(1000);
    URL codeBase = null;
    /**
     * Only while true does loadClass use the cache path, and that path clears it, so at most one
     * class name goes through the cache per setting.
     */
    boolean pendingFirstLoad = false;

    private URLClassPath urlClassPath = null;
    /**
     * Set once any class had to come from the parent delegation or a disk save failed; read
     * through getFallbackUsed.
     */
    private boolean fallbackUsed = false;
    /**
     * Sum of the URL hash codes as text, so loaders built with URLs of equal hash codes share
     * entries in the static maps.
     */
    private String cacheKeyPrefix = "";
    static boolean debugEnabled = false;
    String logName = null;
    private Thread loadThread = null;
    /**
     * Null when the constructor was told not to use a worker; the AccessControlException handlers
     * test this to choose between retrying on the worker and giving up.
     */
    private LoadWorker loadWorker = null;

    /**
     * Stops the worker and, with debug on, logs the map sizes; the static maps are not cleared
     * because other instances share them.
     */
    public void releaseResources() {

        // stop disk caching thread
        stopWorker();

        if (debugEnabled) logMessage(this + ": releaseResources");
        if (debugEnabled) {
            if (loadedClasses != null) {
                logMessage(this + ": releaseResources class buffer1: " + loadedClasses.size());
            }
            if (foundClasses != null) {
                logMessage(this + ": releaseResources class buffer2: " + foundClasses.size());
            }
        }
    }

    private synchronized void startWorker() {
        try {
            loadWorker = new LoadWorker();
            loadThread = new Thread(loadWorker, "SecCLoad");
            // Daemon, so a worker left waiting does not keep the JVM alive.
            loadThread.setDaemon(true);
            loadThread.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private synchronized void stopWorker() {
        try {
            if (loadWorker != null) loadWorker.shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Dropping the references makes later AccessControlException handlers skip the worker even
        // if shutdown threw.
        loadWorker = null;
        loadThread = null;
    }

    /**
     * basePath must be non-null, since it is tested with endsWith; refClass supplies the
     * protection domain given to every class this loader defines.
     */
    public DiskCachingClassLoader(String logName, Class refClass, URL[] urls, String basePath, boolean useWorker) {
        super(urls);

        // check if disk caching thread has to run
        if (useWorker) startWorker();

        this.logName = logName;
        if (debugEnabled) logMessage(this + ": Init1 " + basePath);
        this.parentLoader = Thread.currentThread().getContextClassLoader();
        if (urls != null) {
            if (debugEnabled) {
                for (int i = 0; i < urls.length; i++) {
                    logMessage(this + ": ClassLoader URL[" + i + "] = " + urls[i]);
                }
            }
            // Second, separate lookup over the same URLs, used by findClass and findResource to
            // fetch bytes that are not yet on disk.
            this.urlClassPath = new URLClassPath(urls, null);
            int keyValue = 0;
            try {
                for (int i = 0; i < urls.length; i++) {
                    // Int addition wraps on overflow; for example hash codes 10 and -3 give the
                    // prefix "7", so class a.B is stored under "7a.B".
                    keyValue = keyValue + urls[i].hashCode();
                }
                this.cacheKeyPrefix = keyValue + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (debugEnabled) logMessage(this + ": Init3 " + this.urlClassPath);

        // use same security permissions as the class used as reference parameter
        protectionDomain = refClass.getProtectionDomain();
        if (debugEnabled) logMessage(this + ": Init protectionDomain " + this.protectionDomain);

        // normalize disk path to end with path separator
        if (!basePath.endsWith("/") && !basePath.endsWith("\\"))
            this.basePath = basePath + "/";
        else
            this.basePath = basePath;
    }

    /**
     * Synchronized, so the check and update of pendingFirstLoad and the cache maps happen for one
     * name at a time on this instance.
     */
    @Override
    public synchronized Class loadClass(String name)
            throws ClassNotFoundException {

        if (debugEnabled) logMessage(this + ": LoadClass1 " + name);

        Class foundClass = null;

        // let default class loader load java and jdk classes !!!
        if (pendingFirstLoad
                && !name.toLowerCase().startsWith("ja")) {
            // Names containing jiJVMInstance are also delegated without clearing the flag, so the
            // next other name still takes the cached path.
            if (name.indexOf("jiJVMInstance") > -1) {
                if (debugEnabled) logMessage(this + ": LoadClass2a " + name);
                foundClass = super.loadClass(name);
            } else {
                pendingFirstLoad = false;
                if (debugEnabled) logMessage(this + ": LoadClass3 " + cacheKeyPrefix + ":" + name);
                foundClass = (Class) loadedClasses.get(cacheKeyPrefix + name);
                if (debugEnabled) logMessage(this + ": LoadClass4 " + foundClass);
                if (foundClass == null) {
                    // findClass returns null rather than throwing when neither disk nor URLs have
                    // the class, which is what lets the next step fall back.
                    foundClass = findClass(name);
                    if (foundClass == null) {
                        // Parent delegation throws ClassNotFoundException itself when it fails, so
                        // reaching the null check below means a class was found.
                        foundClass = super.loadClass(name);
                        fallbackUsed = true;
                    }
                    if (foundClass != null) {
                        loadedClasses.put(cacheKeyPrefix + name, foundClass);
                    }
                }
            }
        } else {
            if (debugEnabled) logMessage(this + ": LoadClass2 " + name);
            foundClass = super.loadClass(name);
        }

        // validate found class
        if (foundClass == null) {
            throw new ClassNotFoundException(name);
        } else {
            return foundClass;
        }
    }

    /**
     * Public and returning null on a miss, unlike the usual contract; loadClass depends on that
     * null to try parent delegation.
     */
    @Override
    public Class findClass(String name) throws ClassNotFoundException {

        Class foundClass = null;
        if (debugEnabled) logMessage(this + ": findClass1 " + cacheKeyPrefix + ":" + name);
        foundClass = (Class) foundClasses.get(cacheKeyPrefix + name);
        if (debugEnabled) logMessage(this + ": findClass1a " + foundClass);
        if (foundClass != null) {
            return foundClass;
        }

        // try to read from disk
        byte[] classBytes = loadClassBytes(name);
        // Bytes read from disk are defined directly and not written back, since they already come
        // from the cache.
        if (classBytes != null) {
            if (debugEnabled) logMessage(this + ": findClass2 " + name);
            foundClass = defineClass(name, classBytes, 0, classBytes.length, this.protectionDomain);
        } else {
            // try 'urlClassPath'
            if (debugEnabled) logMessage(this + ": findClass3 " + urlClassPath);
            if (urlClassPath != null) {
                // Turns a class name into a resource path, for example com.x.Foo into
                // com/x/Foo.class.
                String path = name.replace('.', '/').concat(".class");
                if (debugEnabled) logMessage(this + ": findClass3a " + path);
                Resource res = urlClassPath.getResource(path, false);
                if (debugEnabled) logMessage(this + ": findClass4 " + res);
                if (res != null) {
                    // This private overload also writes the fetched bytes to disk, so the next
                    // load takes the readClassFile branch.
                    foundClass = defineClass(name, res);
                }
            }
        }

        // validate found class
        if (foundClass != null) {
            foundClasses.put(cacheKeyPrefix + name, foundClass);
        }
        return foundClass;
    }

    /**
     * Applies package sealing checks in the way URLClassLoader does, defines the class, then tries
     * to save the bytes; a failed save does not stop the class from being returned.
     */
    private Class defineClass(String name, Resource res)
            throws ClassNotFoundException {
        try {
            int i = name.lastIndexOf('.');
            URL url = res.getCodeSourceURL();
            if (i != -1) {
                String pkgname = name.substring(0, i);
                Package pkg = getPackage(pkgname);
                Manifest man = res.getManifest();
                if (pkg != null) {
                    // A sealed package accepts new classes only from the URL it was sealed with.
                    if (pkg.isSealed()) {
                        if (!pkg.isSealed(url)) {
                            throw new SecurityException(
                                    "sealing violation: package " + pkgname + " is sealed");
                        }
                    } else if (man != null && isSealed(pkgname, man)) {
                        throw new SecurityException(
                                "sealing violation: can't seal package " + pkgname +
                                        ": already loaded");
                    }
                } else {
                    if (man != null) {
                        definePackage(pkgname, man, url);
                    } else {
                        definePackage(pkgname, null, null, null, null, null, null, null);
                    }
                }
            }
            byte[] b = res.getBytes();
            Class result = defineClass(name, b, 0, b.length, protectionDomain);
            try {
                // A disk failure here only marks fallbackUsed; the class already defined above is
                // still returned.
                saveClass(name, b);
            } catch (AccessControlException ace) {
                // With a worker, the write is retried on the worker thread, and this call blocks
                // until that thread reports done.
                if (loadWorker != null) {
                    // try to request disk caching with additional permissions
                    try {
                        loadWorker.requestSaveClass(name, b);
                    } catch (Throwable e) {
                        logMessage("SaveClass: failure (even tried secure)");
                        fallbackUsed = true;
                        e.printStackTrace();
                    }
                } else {
                    fallbackUsed = true;
                    ace.printStackTrace();
                }
            } catch (Throwable t) {
                fallbackUsed = true;
                t.printStackTrace();
            }
            return result;
        } catch (SecurityException se) {
            // Sealing violations surface as ClassNotFoundException with the original exception as
            // cause.
            throw new ClassNotFoundException(name, se);
        } catch (IllegalArgumentException iae) {
            // Returns null, which findClass reports as not found, so loadClass goes on to parent
            // delegation.
            return null;
        } catch (IOException ioe) {
            throw new ClassNotFoundException(name, ioe);
        }
    }

    /**
     * Writes basePath plus the class path, for example com.x.Foo under /cache/ becomes
     * /cache/com/x/Foo.class, replacing any earlier copy; the stream is closed even if the write
     * throws.
     */
    private void saveClass(String name, byte[] classBytes) throws Exception {
        FileOutputStream out = null;
        try {
            String filePath = basePath + name.replace('.', '/').concat(".class");
            FileSupport.ensureDirectory(PathUtil.getParentDir(filePath), logName);
            out = new FileOutputStream(filePath);
            out.write(classBytes);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Per-package manifest attributes take precedence; the main attributes are read only when the
     * package entry has no Sealed value.
     */
    private boolean isSealed(String name, Manifest man) {
        Attributes attr = man.getAttributes(name.replace('.', '/').concat("/"));
        String sealed = null;
        if (attr != null) {
            sealed = attr.getValue(Attributes.Name.SEALED);
        }
        if (sealed == null) {
            if ((attr = man.getMainAttributes()) != null) {
                sealed = attr.getValue(Attributes.Name.SEALED);
            }
        }
        // Anything other than a case-insensitive "true", including a missing value, counts as not
        // sealed.
        return "true".equalsIgnoreCase(sealed);
    }

    /**
     * Returns null when no cached file exists or a non-permission error occurs; an
     * AccessControlException that the worker also fails on is rethrown to the caller.
     */
    byte[] loadClassBytes(String className) {

        byte[] classBytes = null;
        try {
            classBytes = readClassFile(className);
        } catch (AccessControlException e) {
            if (loadWorker != null) {
                // try to request privileges in separate thread
                try {
                    classBytes = loadWorker.requestClassBytes(className);
                } catch (Throwable e2) {
                    logMessage("LoadClass: failure (even tried secure)");
                    // throw original exception
                    throw e;
                }
            } else {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Other I/O errors are printed and yield null, so findClass goes on to the URL class
            // path.
            e.printStackTrace();
        }
        return classBytes;
    }

    /**
     * Returns null if the file does not exist; otherwise reads it into an array sized to the file
     * length with a single read call.
     */
    byte[] readClassFile(String className) throws IOException {

        byte[] classBytes = null;

        String filePath = basePath + PathUtil.replaceText(className, ".", "/") + ".class";
        File classFile = new File(filePath);
        if (classFile.exists()) {
            if (debugEnabled) logMessage(this + ": Reading " + filePath);
            RandomAccessFile fi = new RandomAccessFile(filePath, "r");
            try {
                classBytes = new byte[(int) fi.length()];
                fi.read(classBytes);
            } finally {
                fi.close();
            }
        }

        return classBytes;
    }

    /**
     * Lets the caller see whether every class came from the disk cache or some needed parent
     * delegation or an unsaved copy.
     */
    public final boolean getFallbackUsed() {
        return fallbackUsed;
    }

    /**
     * Returns a file URL to the cached copy when one exists and is non-empty; otherwise fetches
     * the resource from the URLs, caches it, and returns the new file URL.
     */
    @Override
    public URL findResource(String name) {
        try {

        String filePath = basePath + name;
        File resourceFile = new File(filePath);
        // Zero-length files count as absent, so an empty leftover file is fetched again.
        if (resourceFile.exists() && (resourceFile.length() > 0)) {
            try {
                return resourceFile.toURL();
            } catch (MalformedURLException e) {
                return null;
            }
        } else {
            // try 'urlClassPath'
            if (debugEnabled) logMessage(this + ": findResource3 " + urlClassPath);
            if (urlClassPath == null) {
                return null;
            } else {
                if (debugEnabled)  logMessage(this+ ": findResource3a " + name);
                Resource res = urlClassPath.getResource(name, false);
                if (debugEnabled)  logMessage(this+ ": findResource4 " + res);
                if (res == null) {
                    return null;
                } else {
                    try {
                        // write resource to file
                        byte[] resBytes = res.getBytes();
                        // An empty or missing resource body writes nothing, and the existence
                        // check below then returns null.
                        if ((resBytes != null) && (resBytes.length > 0)) {
                            filePath = basePath + name;
                            FileSupport.ensureDirectory(PathUtil.getParentDir(filePath), logName);
                            FileOutputStream out = new FileOutputStream(filePath);
                            try {
                                out.write(resBytes);
                            } finally {
                                out.close();
                            }
                        }
                        // return URL of resource file
                        if (resourceFile.exists() && (resourceFile.length() > 0)) {
                            // resourceFile was built before the write; exists and length look at
                            // the disk again, so they see the newly written file.
                            try {
                                return resourceFile.toURL();
                            } catch (MalformedURLException e) {
                                return null;
                            }
                        }
                        return null;
                    } catch (Exception e) {
                        // not cached: drop a partial copy and serve the resource from its archive
                        resourceFile.delete();
                        return res.getURL();
                    }
                }
            }
        }

        } catch (Exception e) {
            // Any failure outside the inner write handler, such as from getResource, makes the
            // lookup report no resource.
            return null;
        }
    }

    /**
     * Reports false to callers that use the jiCacheSink interface.
     */
    public boolean isCacheable() {
        return false;
    }

    private final void logMessage(String msg) {
        jiLogManager.logText(logName, msg);
    }

    /**
     * Runs file reads and writes on its own thread on behalf of callers that hit
     * AccessControlException; there is one request slot, filled by enqueue and cleared once the
     * request is done.
     */
    private class LoadWorker implements Runnable {

        private boolean finished = false;
        private LoadRequest request;

        /**
         * A second enqueue before the worker takes the first one replaces it in the slot.
         */
        private synchronized void enqueue(LoadRequest request) {
            this.request = request;
            notify();
        }

        /**
         * Holds the worker monitor the whole time except inside wait, so enqueue and shutdown run
         * only while the loop is waiting; it also wakes every two seconds to check for work and
         * shutdown.
         */
        public void run() {
            synchronized (this) {
                while (!isFinished()) {
                    // check for incoming jobs
                    if (request != null) {
                        // Locks the request so that setting done and calling notify happen
                        // atomically with respect to the caller waiting on it.
                        synchronized (request) {
                            switch (request.op) {
                                case LoadRequest.opReadClassBytes:
                                    if (request.className != null) {
                                        try {
                                            request.classBytes = readClassFile(request.className);
                                        } catch (Throwable t) {
                                            // handle errors (never crash this thread)
                                            request.error = t;
                                        } finally {
                                            request.done = true;
                                            request.notify();
                                            // Clearing the slot marks the worker free for the next
                                            // request.
                                            request = null;
                                        }
                                    }
                                    break;

                                case LoadRequest.opSaveClass:
                                    if (request.className != null) {
                                        try {
                                            saveClass(request.className, request.classBytes);
                                        } catch (Exception ex) {
                                            // handle errors (never crash this thread)
                                            request.error = ex;
                                        } finally {
                                            request.done = true;
                                            request.notify();
                                            request = null;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    // wait for next invocation
                    try {
                        // Both notify from enqueue and notifyAll from shutdown end this wait
                        // early.
                        this.wait(2 * 1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                // close thread
                this.finished = true;
            }
        }

        /**
         * Caller side of a read: locks the request before enqueueing so the worker cannot finish
         * and notify before this thread is waiting.
         */
        public byte[] requestClassBytes(String className) throws Throwable {
            if (isFinished()) {
                throw new Exception("Class loader thread finished");
            }
            LoadRequest req = new LoadRequest();
            req.op = LoadRequest.opReadClassBytes;
            req.className = className;
            // wait releases the request lock, which lets the worker enter its synchronized block
            // on the same object.
            synchronized (req) {
                enqueue(req);
                while (!req.done) {
                    // wait with a timeout so a missed notification cannot block forever
                    req.wait(2 * 1000);
                }
            }
            // An error from the worker thread is rethrown here in the caller thread.
            if (req.error != null) {
                throw req.error;
            } else {
                return req.classBytes;
            }
        }

        /**
         * The loop ends after the current pass; requests made afterwards fail at once through
         * isFinished.
         */
        public synchronized void shutdown() {
            this.finished = true;
            notifyAll();
        }

        private synchronized boolean isFinished() {
            return this.finished;
        }

        /**
         * Same handshake as requestClassBytes, but for a write; it only returns once the file has
         * been written or an error has been rethrown.
         */
        public void requestSaveClass(String name, byte[] classBytes) throws Throwable {
            if (isFinished()) {
                throw new Exception("Class loader thread finished");
            }
            LoadRequest req = new LoadRequest();
            req.op = LoadRequest.opSaveClass;
            req.className = name;
            req.classBytes = classBytes;
            synchronized (req) {
                enqueue(req);
                while (!req.done) {
                    // wait with a timeout so a missed notification cannot block forever
                    req.wait(2 * 1000);
                }
            }
            if (req.error != null) {
                throw req.error;
            }
        }

        /**
         * One message between caller and worker; classBytes carries the result for a read and the
         * input for a save, and done is set only under the request lock.
         */
        private class LoadRequest {

            static final int opReadClassBytes = 0;
            static final int opSaveClass = 1;

            private int op;
            private String className;
            private byte[] classBytes;
            private Throwable error;
            private boolean done;
        }

    }

}
