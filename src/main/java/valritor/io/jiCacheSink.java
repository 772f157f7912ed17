package valritor.io;

/**
 * A class loader that keeps the classes it loads in a disk cache, as the applet sees it.
 */
public interface jiCacheSink {

   /**
    * Called when the applet is destroyed, after the viewer.
    */
   void releaseResources();

   /**
    * True once a class or resource could not be served through the disk cache.
    */
   boolean getFallbackUsed();
}
