/*
 * Two-way conversion between Date values and their text form.
 */
package valritor.logging;

import java.text.ParseException;
import java.util.Date;

public interface LoggingDateFormat {
   String format(Date date);

   Date parse(String text) throws ParseException;
}
