/*
 * Adapts SimpleDateFormat to LoggingDateFormat, with the pattern fixed at construction.
 */
package valritor.logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggingSimpleDateFormat implements LoggingDateFormat {
   /**
    * SimpleDateFormat is not synchronized, so one instance should not be used by several threads
    * at once without outside locking.
    */
   private SimpleDateFormat formatter;

   public LoggingSimpleDateFormat(String pattern) {
      this.formatter = new SimpleDateFormat(pattern);
   }

   public String format(Date date) {
      return this.formatter.format(date);
   }

   public Date parse(String text) throws ParseException {
      return this.formatter.parse(text);
   }
}
