/*
 * Exercises the static state of jiLogManager: trace flags read from Properties by
 * jiLoggingPropertyInitialisation, writers registered per id with setLogWriter, and the date
 * format factory. That state outlives each test, so reset clears every trace flag and removes both
 * writer ids afterwards, which keeps the tests independent of their order.
 */
package valritor.logging;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class jiLogManagerTest {

    /**
     * Records each line it receives; the test expects shortLines true to give the bare "id>
     * message" form and false the long form with timestamp and priority.
     */
    static class Writer implements jiLogWriter {
        final Vector<String> lines = new Vector<String>();
        final boolean shortLines;
        Writer(boolean shortLines) { this.shortLines = shortLines; }
        public void logText(String message) { lines.add(message); }
        /**
         * Records only the message text, not the trace.
         */
        public void logStackTrace(Throwable t) { lines.add("trace " + t.getMessage()); }
        public boolean createFormattedMessage() { return shortLines; }
    }

    @After
    public void reset() {
        jiLogManager.clearAllTrace();
        // A null writer removes the id's writer, and its messages then go to System.out.
        jiLogManager.setLogWriter("one", null);
        jiLogManager.setLogWriter("two", null);
    }

    @Test
    public void traceFlagsComeFromPropertiesWhateverTheCaseOfTheirKeys() {
        Properties properties = new Properties();
        // The keys differ in case on purpose; "True" is expected to count as true, and "yes" is
        // expected not to, which the assertion on TRACE_FILE checks.
        properties.setProperty("TRACENET", "True");
        properties.setProperty("annotationtrace", "true");
        properties.setProperty("traceFile", "yes");
        final Vector<String> listing = new Vector<String>();
        // The logger gathers the listing, which is expected to start with a header and indent each
        // value by four spaces.
        jiLoggingPropertyInitialisation.initTrace(properties, new jiLoggingLogger() {
            public void log(String msg) { listing.add(msg); }
            public void log(String msg, Throwable t) { listing.add(msg); }
        });

        assertTrue(jiLogManager.isTraceNet());
        assertTrue(jiLogManager.isTrace(jiLogManager.TRACE_ANNOT));
        assertFalse(jiLogManager.isTrace(jiLogManager.TRACE_FILE));
        // An index past TRACE_COUNTER is expected to read as false rather than throw.
        assertFalse(jiLogManager.isTrace(jiLogManager.TRACE_COUNTER + 1));
        assertEquals("Trace Values:", listing.get(0));
        assertTrue(listing.contains("    traceNet = true"));

        jiLogManager.setTrace(jiLogManager.TRACE_NET, false);
        jiLogManager.setTrace(jiLogManager.TRACE_ANNOT, false);
        // The no-argument isTrace is expected to be false once both flags set above are cleared.
        assertFalse(jiLogManager.isTrace());
    }

    @Test
    public void writersGetTheMessagesOfTheirIdUntilRemoved() {
        Writer one = new Writer(true);
        Writer two = new Writer(false);
        jiLogManager.setLogWriter("one", one);
        jiLogManager.setLogWriter("two", two);
        jiLogManager.logText("one", "hello");
        jiLogManager.logText("two", "message", jiLogManager.PRIORITY_HIGH);
        assertEquals("one> hello", one.lines.get(0));
        // Expected form: id, "> ", a token, more text, two 9-digit numbers in parentheses, then
        // the priority name and the message; the line itself is the assertion message, so a
        // failure shows it.
        assertTrue(two.lines.get(0), two.lines.get(0).matches("two> \\S+ .+ \\(\\d{9}/\\d{9}\\): HIGH : message"));

        jiLogManager.setLogWriter("one", null);
        // System.out is swapped for a buffer and restored in finally, so later tests print to the
        // real console even if logText throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            jiLogManager.logText("one", "back on the console");
        } finally {
            System.setOut(console);
        }
        // Still one line, so the removed writer got nothing after removal.
        assertEquals(1, one.lines.size());
        assertTrue(printed.toString().contains("one> "));
        assertTrue(printed.toString().contains("back on the console"));
    }

    @Test
    public void dateFormatFallsBackToSimpleDateFormat() throws Exception {
        LoggingDateFormat format = LoggingDateFormatFactory.get("yyyy-MM-dd");
        assertTrue(format instanceof LoggingSimpleDateFormat);
        // A leap day is expected to parse and format back unchanged.
        assertEquals("2024-02-29", format.format(format.parse("2024-02-29")));
    }
}
