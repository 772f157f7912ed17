package valritor.io;

/**
 * The source a loader was made by; the loader holds it in use for the time it loads.
 */
public interface ClassLoaderSource {
   /**
    * Called before each class or resource lookup. release always follows in a finally block.
    */
   void acquire();

   void release();
}
