/*
 * Picks a LoggingDateFormat for a pattern. It reflectively tries an optional implementation class
 * through a String constructor, and falls back to LoggingSimpleDateFormat whenever that class is
 * absent or cannot be built.
 */
package valritor.logging;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LoggingDateFormatFactory {
   public static final LoggingDateFormat get(String pattern) {
      LoggingDateFormat format = null;
      Class formatClass = null;

      try {
         formatClass = Class.forName(joinName("ji.server.logging", "FastLoggingDateFormatImpl"));
      } catch (Throwable e) {
         // optional implementation is not available; the default is used below
      }

      if (formatClass != null) {
         try {
            Constructor constructor = formatClass.getConstructor(new Class[]{String.class});
            if (constructor != null) {
               try {
                  format = (LoggingDateFormat)constructor.newInstance(new Object[]{pattern});
               } catch (InvocationTargetException e) {
                  // Rethrowing the cause lets the outer catch print the constructor's real
                  // failure; with no cause, format stays null and the fallback is used silently.
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if (format == null) {
         format = new LoggingSimpleDateFormat(pattern);
      }

      return format;
   }

   private static String joinName(String packageName, String className) {
      return packageName + "." + className;
   }
}
