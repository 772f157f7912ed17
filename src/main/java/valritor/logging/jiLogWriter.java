/*
 * Receives the messages and stack traces that jiLogManager routes to a registered id.
 */
package valritor.logging;

public interface jiLogWriter {
   
   public void logText(String message);
   public void logStackTrace(Throwable t);
   public boolean createFormattedMessage();
   
}
