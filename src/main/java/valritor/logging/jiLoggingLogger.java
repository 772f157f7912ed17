/*
 * Receives jiLogManager's listing of enabled trace flags when initTrace is given a logger.
 */
package valritor.logging;

public interface jiLoggingLogger {

   void log(String msg);

   void log(String msg, Throwable t);

}
