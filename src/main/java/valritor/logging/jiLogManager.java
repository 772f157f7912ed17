/*
 * Keeps process-wide trace switches and routes log output. Flags live in the trace array, indexed
 * by the TRACE_* constants. anyTraceEnabled acts as a cached "any flag on" bit that setTrace and
 * clearAllTrace keep in step, so isTrace can answer false without touching the array. initTrace
 * reads each flag by name from a jiTraceParameterProvider and then lists the enabled ones. logText
 * and logTraceStackTrace send output to a jiLogWriter registered under the message id, or to the
 * console when there is none; console lines get thread, timestamp and elapsed times from static
 * fields.
 */
package valritor.logging;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Tools for rendering information in logs
 */
public class jiLogManager  {

   /**
    * Created on first use by formatTimestamp and reused for every later line.
    */
   private static LoggingDateFormat dateFormat;
   
      public static final int TRACE_FOCUS=0;
      public static final int TRACE_QUICK=1;
      public static final int TRACE_SHUTDOWN_DIALOG=2;
      public static final int TRACE_BURN=3;
      public static final int TRACE_APPLET_LIFECYCLE=4;
      public static final int TRACE_EXCEPTION=5;
      public static final int TRACE_ANNOTATION_MANAGEMENT=6;
      public static final int TRACE_PERFORMANCE=7;
      public static final int TRACE_SCROLLBAR=8;
      public static final int TRACE_EXTENDED_CACHE=9;
      public static final int TRACE_LOAD=10;
      public static final int TRACE=11;
      public static final int TRACE_ANNOT=12;
      public static final int TRACE_PDF_COMMANDS=13;
      public static final int TRACE_HTML=14;
      public static final int TRACE_SEARCH=15;
      public static final int TRACE_SEARCH_RESULTS=16;
      public static final int TRACE_FILTER_PDF_FILETEST=17;
      public static final int TRACE_DECOMP=18;
      public static final int TRACE_SOURCE=19;
      public static final int TRACE_DISABLEDDIALOGS=20;
      public static final int TRACE_CACHE=21;
      public static final int TRACE_FILE=22;
      public static final int TRACE_RENDER=23;
      public static final int TRACE_NET=24;
      public static final int TRACE_PREFETCH=25;
      public static final int TRACE_PAINT=26;
      public static final int TRACE_IMAGE_ADJUSTMENT=27;
      public static final int TRACE_FN_SECURITY=28;
      public static final int TRACE_DIR=29;
      public static final int TRACE_FILTER=30;
      public static final int TRACE_JAVASCRIPT=31;
      public static final int TRACE_KEYS=32;
      public static final int TRACE_SYNCHRONIZED=33;
      public static final int TRACE_PRO=34;
      public static final int TRACE_PRINT=35;
      public static final int TRACE_STREAMER=36;
      public static final int TRACE_REP=37;
      public static final int TRACE_CLOSE=38;
      public static final int TRACE_TIME=39;
      public static final int TRACE_OFFICE=40;
      public static final int TRACE_NATIVE=41;
      public static final int TRACE_SERVER_RESPONSE=42;
      public static final int TRACE_SERVER_EVENTS=43;
      public static final int TRACE_PA_DEBUG=44;
      public static final int TRACE_ACTION=45;
      public static final int TRACE_ZIPHEADERS=46;
      public static final int TRACE_CLASSLOADER=47;
      public static final int TRACE_PLATFORM=48;

      /**
       * This is the highest valid index rather than a count: it equals TRACE_PLATFORM, the array
       * gets TRACE_COUNTER+1 slots, and every loop runs to <= TRACE_COUNTER. A new constant also
       * needs a name in traceName, since initTraceSettings looks each index up by that name.
       */
      public static final int TRACE_COUNTER=48; //increment when adding new settings

      //Array to hold various different traces
      public static boolean[] trace = new boolean[TRACE_COUNTER+1];



      public static boolean blockTrace = false;

      static public boolean booShowTraceFinalize = false;

      public static boolean showAppletMethods = false;

      //show if close called on window
      public static boolean showClose = false;

      //print out details when blocks use synchronized
      public static boolean showAppletSynchronize = false;
      
      //show when any code starts
      public static final boolean showStart = false;

      //print out extra details as wait method called
      public static boolean monitorWaitLoops = false;

   /**
    * Cached result of "is any trace[] entry true". enableTrace sets it; disableTrace clears it
    * once its scan finds no flag on, and clearAllTrace clears it too. Writing trace[] directly
    * does not update it, so isTrace ignores such a write while this is false.
    */
   private static boolean anyTraceEnabled = false;

   /**
    * Zero means timing has not started. formatLogMessage then seeds both this and startTime with
    * the current time, and resetLogTimes sets it back to zero.
    */
   private static long lastLogTime = 0;
   private static long startTime = 0;

   
   private static long appletStartTime = 0;
   private static long appletLastTime = 0;

   public static boolean logToFile = false;
   
   /**
    * PRIORITY_NONE, like any value outside 0..3, adds no priority tag to a formatted line.
    */
   public static final int PRIORITY_NONE = -1;
   public static final int PRIORITY_LOW = 0;
   public static final int PRIORITY_MEDIUM = 1;
   public static final int PRIORITY_HIGH = 2;
   public static final int PRIORITY_CRITICAL = 3;

   /**
    * When true, printToConsole and printStackTraceToConsole drop their output; registered writers
    * still receive messages.
    */
   private static boolean consoleSuppressed = false;
   /**
    * logText and logTraceStackTrace read this without locking, as a quick test before any map
    * lookup. It is true while at least one writer is registered.
    */
   private static boolean hasLogWriters = false;
   /**
    * Maps message id to jiLogWriter. It is null until the first writer is set and again after the
    * last one is removed.
    */
   private static Hashtable logWriters;

   /**
    * Creates the map lazily, so a lookup through here can bring an empty map into existence.
    */
   private static synchronized Hashtable getLogWriters() {
      if (logWriters==null) {
         logWriters=new Hashtable();
      }
     
      return logWriters;
   }

   /**
    * True only while the map is absent; unlike getLogWriters it never creates it.
    */
   private static synchronized boolean hasNoLogWriters() {
      return logWriters==null;
   }
   
   /**
    * A non-null writer registers or replaces the entry for id. A null writer removes it and, when
    * that empties the map, discards the map and clears hasLogWriters. A null id changes nothing.
    * Example: setLogWriter("viewer", w) then setLogWriter("viewer", null) leaves no map, so
    * logText("viewer", ...) goes to the console again.
    */
   public static synchronized void setLogWriter(String id, jiLogWriter writer) {
      if (id != null) {
         if (writer != null) {
            if (!hasLogWriters) {
               hasLogWriters = true;
            }

            getLogWriters().put(id, writer);
         }
         else {
            if (!hasNoLogWriters()) {
               getLogWriters().remove(id);
               if (getLogWriters().isEmpty()) {
                  hasLogWriters = false;
                  logWriters=null;
               }
            }
            else {
               // Nothing to remove; this just keeps the flag consistent with the absent map.
               hasLogWriters=false;
            }
         }
      }
   }

   /**
    * A null id returns null before the map is touched. A missing id also returns null, which
    * callers treat as "use the console".
    */
   private static jiLogWriter getLogWriter(String id) {
      if (id == null) {
         return null;
      }
      else {
         return (jiLogWriter)getLogWriters().get(id);
      }
   }
   
   /**
    * Only 0..3 have names; PRIORITY_NONE and any other value give the empty string. The separator
    * is added only to a non-empty name, so getPriorityString(PRIORITY_HIGH, true) is "HIGH : "
    * while getPriorityString(-1, true) is "".
    */
   public static String getPriorityString(int priority, boolean addSeparator) {
      String priorityString = "";
      switch (priority) {
         case PRIORITY_LOW:
            priorityString = "LOW";
            break;
         case PRIORITY_MEDIUM:
            priorityString = "MEDIUM";
            break;
         case PRIORITY_HIGH:
            priorityString = "HIGH";
            break;
         case PRIORITY_CRITICAL:
            priorityString = "CRITICAL";
            break;
         default:
            priorityString = "";
      }
      if (addSeparator && priorityString.length() > 0) {
         priorityString += " : ";
      }
      return priorityString;
   }
   
    public static void resetRedirectToConsole() {
       System.setErr(System.err);
       System.setOut(System.out);
    }
   
   /**
    * logs a message to an output stream
    * (in most cases the console but can be directed to a log writer)
    */
   public static final void logText(String id, String message, int priority) {

      // With no writers everything goes to the console. Otherwise the writer for id is used,
      // falling back to the console when id has none. Only the paths that call formatLogMessage
      // advance the elapsed-time counters.
      if (!hasLogWriters) {
         printToConsole(formatLogMessage(id, message, priority));
      }
      else {
         jiLogWriter logWriter = getLogWriter(id);
         if (logWriter == null) {
            printToConsole(formatLogMessage(id, message, priority));
         }
         else {
            // A writer answering true gets only "id> message", with no thread, timestamp or
            // priority. A writer answering false gets the full console-style line.
            if (logWriter.createFormattedMessage()) {
               logWriter.logText(id + "> " + message);
            }
            else {
               logWriter.logText(formatLogMessage(id, message, priority));
            }
         }
      }
   }

   private static void printToConsole(String message) {
      if (!consoleSuppressed) {
         System.out.println(message);
      }
   }
   
   /**
    * Gated on TRACE_ANNOT. logAnnotText, logJavascriptText and logFilterText differ only in which
    * flag they test, and all log at PRIORITY_NONE.
    */
   public static final void logAnnotText(String id, String message) {
      if (isTrace(jiLogManager.TRACE_ANNOT)) {
         logText(id, message);
      }
   }

   public static final void logJavascriptText(String id, String message) {
      if (isTrace(jiLogManager.TRACE_JAVASCRIPT)) {
         logText(id, message);
      }
   }

   public static final void logFilterText(String id, String message) {

      if (isTrace(jiLogManager.TRACE_FILTER))
         logText(id, message);

   }

   
   public static final void logText(String id, String message) {
      logText(id, message, PRIORITY_NONE);
   }

   /**
    * Does not test TRACE_TIME: it logs on every call, exactly like logText(id, message).
    */
   public static final void logTime(String id, String message) {
      logText(id, message, PRIORITY_NONE);
   }

   /**
    * Not gated by any trace flag. It routes the same way as logText, handing the Throwable itself
    * to a writer registered under id and printing it to standard error otherwise.
    */
   public static final void logTraceStackTrace(String id, Throwable exception) {

      if (!hasLogWriters) {
         printStackTraceToConsole(exception);
      }
      else {
         jiLogWriter logWriter = getLogWriter(id);
         if (logWriter == null) {
            printStackTraceToConsole(exception);
         }
         else {
            logWriter.logStackTrace(exception);
         }
      }
   }

   private static void printStackTraceToConsole(Throwable exception) {
      if (!consoleSuppressed) {
         exception.printStackTrace();
      }
   }
   
   /**
    * Logs only while the general TRACE flag is on; the overload below also passes a priority.
    */
   public static final void logTraceText(String id, String message) {
      if (isTrace(jiLogManager.TRACE)) {
         logText(id, message, PRIORITY_NONE);
      }
   }

   public static final void logTraceText(String id, String message, int priority) {
      if (isTrace(jiLogManager.TRACE)) {
         logText(id, message, priority);
      }
   }

   /** reset all log times to 0 */
   public static final void resetLogTimes(String id) {
      // Clearing lastLogTime makes the next formatLogMessage re-seed startTime, so both elapsed
      // counters restart from zero.
      appletStartTime = 0;
      appletLastTime = 0;
      lastLogTime = 0;
      startTime = 0;
      
      // The notice is logged only with TRACE_NET or TRACE on. When it is formatted here, it
      // becomes the first line of the new timing.
      if (jiLogManager.isTrace(jiLogManager.TRACE_NET) ||
          jiLogManager.isTrace(jiLogManager.TRACE)) {
         logText(id, "Start of applet session: Log times cleared.");
      }
   }
   
   private static final String formatLogMessage(String id, String message, int priority) {
      // On the first formatted message, or the first after resetLogTimes, both marks start now, so
      // that line shows zero for both times.
      if (lastLogTime <= 0) {
         lastLogTime = System.currentTimeMillis();
         startTime = System.currentTimeMillis();
      }

      /* calculate total time since the first log statement */
      String totalDifference = "000000000" + (System.currentTimeMillis() - startTime);

      /* calculate the time since the last log statement */
      String difference = "000000000" + (System.currentTimeMillis() - lastLogTime);

      /* reset difference to current time for next log statement */
      lastLogTime = System.currentTimeMillis();

      // The priority string carries its own " : " separator, so nothing is appended between it and
      // the message.
      String priorityString = getPriorityString(priority, true);
      
      /* build the message and return */
      StringBuffer buf = new StringBuffer();
      buf.append(id);
      buf.append("> ");
      buf.append(Thread.currentThread().getName());
      buf.append(" ");
      buf.append(formatTimestamp());
      buf.append(" (");
      // Each elapsed value is left-padded by prefixing nine zeros and keeping the last nine
      // characters. Example: startTime 1000, lastLogTime 4000 and now 5234 give
      // "000004234/000001234". A value above 999999999 ms keeps only its lowest nine digits.
      buf.append(totalDifference.substring(totalDifference.length() - 9, totalDifference.length()));
      buf.append("/");
      buf.append(difference.substring(difference.length() - 9, difference.length()));
      buf.append("): ");
      buf.append(priorityString);
      buf.append(message);
      return buf.toString();
   }

    
      /**
       * Single entry point for changing a flag; going through enableTrace or disableTrace keeps
       * anyTraceEnabled in step with the array.
       */
      public static final void setTrace(int newTrace,boolean value){
         
         if(value)
            enableTrace(newTrace);
         else{
            disableTrace(newTrace);
         }
      }
      
      private static void enableTrace(int newTrace) {
         if (trace != null) {
            // Indices above TRACE_COUNTER are ignored. A negative index is not checked here and
            // makes the store throw ArrayIndexOutOfBoundsException.
            if(newTrace<=TRACE_COUNTER){
               trace[newTrace]=true;
               anyTraceEnabled=true;
            }
         }     
      }
      
      private static void disableTrace(int newTrace) {
         //make sure array initialised
         if (trace == null) {
            anyTraceEnabled=false;
            return;
         }
         
         // Same upper-bound check as enableTrace.
         if(newTrace<=TRACE_COUNTER){
            trace[newTrace]=false;
         }
         
         //optimisation so we don't have to check array if anyTraceEnabled false
         if(anyTraceEnabled){
            //reset flag if no values in trace
            boolean allFlagsFalse=true;
            // Rescans the whole array so the cached flag drops only when the last flag goes off.
            // Example: with only TRACE_NET on, disabling TRACE_NET finds nothing set and clears
            // anyTraceEnabled.
            for(int ii=0;ii<=TRACE_COUNTER;ii++){
               if(trace[ii]){
                  allFlagsFalse=false;
                  break;
               }
            }
            
            if(allFlagsFalse)
               anyTraceEnabled=false;
         }
      }
      
      public static final boolean isTrace(int newTrace){
         
         //optimisation to avoid slow array test if no flags set
         if(!anyTraceEnabled)
            return false;
         
         //make sure array initialised
         if(trace==null){
            anyTraceEnabled=false;
            return false;
         }
         
         // Indices above TRACE_COUNTER read as off rather than throwing.
         if(newTrace<=TRACE_COUNTER){
            return trace[newTrace];
         }else
            return false;
      }
      
      /**
       * Builds one "name = true" line per enabled flag in index order, or an empty string when
       * none is on. With TRACE and TRACE_NET on it returns "trace = true\ntraceNet = true\n".
       */
      public static final String getTraceValues(){
         StringBuffer buffer = new StringBuffer();
         if (trace != null) {
            for (int i = 0; i < trace.length; i++) {
               if (isTrace(i)) {
                  buffer.append(traceName(i));
                  buffer.append(" = true\n");
               }
            }
         }
         
         return buffer.toString();
      }

      /** return name of property (same as initTrace) */
      public static final String traceFriendlyName(int id){
         return traceName(id);
      }

      /** return name of property (same as initTrace) */
      private static final String traceName(int id) {
         switch(id){
            
            case TRACE_FOCUS: return "traceFocus";
            case TRACE_QUICK: return "traceQuick";
            case TRACE_SHUTDOWN_DIALOG: return "traceShutdownDialog";
            case TRACE_BURN: return "traceBurn";
            case TRACE_APPLET_LIFECYCLE: return "traceAppletLifeCycle";
            case TRACE_EXCEPTION: return "traceException";
            case TRACE_ANNOTATION_MANAGEMENT: return "traceAnnotationManagement";
            case TRACE_PERFORMANCE: return "tracePerformance";
            case TRACE_SCROLLBAR: return "traceScrollbar";
            case TRACE_EXTENDED_CACHE: return "traceExtendedCache";
            case TRACE_LOAD: return "traceLoad";
            case TRACE: return "trace";
            case TRACE_ANNOT: return "traceAnnotation";
            case TRACE_PDF_COMMANDS: return "tracePDFCommands";
            case TRACE_HTML: return "traceHTML";
            case TRACE_SEARCH: return "traceSearch";
            case TRACE_SEARCH_RESULTS: return "traceSearchResults";
            case TRACE_FILTER_PDF_FILETEST: return "traceFilterPDFFileTest";
            case TRACE_DECOMP: return "traceDecomp";
            case TRACE_SOURCE: return "traceSource";
            case TRACE_DISABLEDDIALOGS: return "traceDisabledDialogs";
            case TRACE_CACHE: return "traceCache";
            case TRACE_FILE: return "traceFile";
            case TRACE_RENDER: return "traceRender";
            case TRACE_NET: return "traceNet";
            case TRACE_PREFETCH: return "tracePrefetch";
            case TRACE_PAINT: return "tracePaint";
            case TRACE_IMAGE_ADJUSTMENT: return "traceImageAdjustment";
            case TRACE_FN_SECURITY: return "traceFNSecurity";
            case TRACE_DIR: return "traceDir";
            case TRACE_FILTER: return "traceFilter";
            case TRACE_JAVASCRIPT: return "traceJavascript";
            case TRACE_KEYS: return "traceKeys";
            case TRACE_SYNCHRONIZED: return "traceSynchronized";
            case TRACE_PRO: return "tracePro";
            case TRACE_PRINT: return "tracePrint";
            case TRACE_STREAMER: return "traceStreamer";
            case TRACE_REP: return "traceRep";
            case TRACE_CLOSE: return "traceClose";
            case TRACE_TIME: return "traceTime";
            case TRACE_OFFICE: return "traceOffice";
            case TRACE_NATIVE: return "traceNative";
            case TRACE_SERVER_RESPONSE: return "traceServerResponse";
            case TRACE_SERVER_EVENTS: return "traceServerEvents";
            case TRACE_PA_DEBUG: return "printAcceleratorDebug";
            case TRACE_ACTION: return "traceAction";
            case TRACE_ZIPHEADERS: return "traceZipheaders";
            case TRACE_CLASSLOADER: return "traceClassloader";
            case TRACE_PLATFORM: return "tracePlatform";

         }
         
         return null;
      }

   private static final String formatTimestamp() {
      Date date = new Date();

      // The format is built once from the factory and shared by all later calls.
      if (dateFormat == null) {
         dateFormat = LoggingDateFormatFactory.get("d MMM yyyy, kk:mm:ss, z");
      }

      return dateFormat.format(date);
   }




   /**
    * Stack traces are written only when isStackTrace holds; a null exception is ignored.
    */
   public static final void handleException(String id, Throwable exception) {
      if (isStackTrace() && exception != null) {
         logTraceStackTrace(id, exception);
      }
   }

   /** log the current trace flags */
   public static final void logTraceOptions(String componentName) {
      // With no logger the listing goes through logText under componentName; a null componentName
      // logs nothing.
      logTraceValues(componentName, null);
   }

   private static final void logTraceValues(String id, jiLoggingLogger logger) {
      // The listing needs a destination. logMessage prefers a logger and otherwise uses id; with
      // both null the listing is skipped.
      if (id != null || logger != null) {
         String values = getTraceValues();
         if (values == null || values.length() == 0) {
            logMessage("Trace Values: NONE", id, logger);
         }
         else {
            logMessage("Trace Values:", id, logger);
            // Each "name = true" line from getTraceValues becomes its own indented message after
            // the header.
            StringTokenizer tokens = new StringTokenizer(values, "\n");
            while (tokens.hasMoreTokens()) {
               String token = tokens.nextToken();
               logMessage("    " + token, id, logger);
            }
         }
      }
   }
   
   /**
    * Any of TRACE, TRACE_EXCEPTION or TRACE_APPLET_LIFECYCLE turns on stack-trace output in
    * handleException.
    */
   public static final boolean isStackTrace() {
      return isTrace(jiLogManager.TRACE) ||
             isTrace(jiLogManager.TRACE_EXCEPTION) ||
             isTrace(jiLogManager.TRACE_APPLET_LIFECYCLE);
   }
   
   /** make sure trace values initialised into trace array */
   public static void initTrace(String componentName, jiTraceParameterProvider source) {
      initTraceSettings(componentName, source, null);
   }
   
   /** make sure trace values initialised into trace array */
   public static void initTrace(jiTraceParameterProvider source, jiLoggingLogger loggingLogger) {
      initTraceSettings(null, source, loggingLogger);
   }
   
   /** make sure trace values initialised into trace array */
   private static void initTraceSettings(String componentName, jiTraceParameterProvider source, jiLoggingLogger loggingLogger) {
      // Reads every flag by its traceName, then by the alternative names. initTraceFlag skips a
      // flag that is already on, so across names and repeated calls values can only switch flags
      // on. With traceAnnotation=false and annotationTrace=true the flag ends on; with the values
      // swapped it stays on.
      for (int i = 0; i <= TRACE_COUNTER; i++) {
         initTraceFlag(i, traceName(i), source);
      }
      
      // Alternative parameter names for some trace entries
      initTraceFlag(TRACE_ANNOT, "annotationTrace", source);


      
      initTraceFlag(TRACE_REP, "traceRepository", source);

      // Lists flags only when at least one is on, including flags left on by earlier calls.
      if (anyTraceEnabled) {
         logTraceValues(componentName, loggingLogger);
      }
   }

   
   private static final void logMessage(String message, String id, jiLoggingLogger loggingLogger) {
      if (loggingLogger == null) {
         if (id != null) {
            logText(id, message);
         }
      }
      else {
         loggingLogger.log(message);
      }
   }

   private static final void initTraceFlag(int flag, String traceString, jiTraceParameterProvider source) {
      try {
         String traceStringValue = source.getParameterWithDefault(traceString, null);
         // A blank value leaves the flag as it is. Any other value that is not "true", ignoring
         // case, switches the flag off through parseBoolean's false default.
         if (!isBlank(traceStringValue) && !isTrace(flag)) {
            setTrace(flag,parseBoolean(traceStringValue, false));
         }
      }
      catch (Exception e) {
         // A failing lookup is logged and swallowed so the remaining flags are still read. For
         // example, a null source arrives here as a NullPointerException for each flag.
         logTraceStackTrace("", e);
      }
   }
     
   private static final boolean parseBoolean(String value, boolean defaultValue) {
      // return true if value = "true" (ignore case)
      // return false if value = "false" (ignore case)
      // return defaultValue in all remaining cases
      if (value == null) {
         return defaultValue;
      }
      if (value.equals("")) {
         return defaultValue;
      }
      
      if (value.toLowerCase().equals("true")) {
         return true;
      }
      
      if (value.toLowerCase().equals("false")) {
         return false;
      }
      return defaultValue;
   }

   /**
    * Only null and "" count as blank. " " does not, so a whitespace value reaches parseBoolean and
    * switches the flag off.
    */
   private static final boolean isBlank(String testString) {
      boolean testStringBlank = true;

      if (testString != null) {
         if (testString.length() > 0) {
            testStringBlank = false;
         }
      }

      return testStringBlank;
   }

   /** turns off all trace logging */
   public static void clearAllTrace() {
      // Also clears anyTraceEnabled; booShowTraceFinalize and the other standalone switches are
      // untouched.
      if (trace != null) {
         for (int ii = 0; ii <= TRACE_COUNTER; ii++) {
            trace[ii] = false;
         }
      }
      anyTraceEnabled = false;
   }
   
   /** return true if any trace option is turned on */
   public static boolean isTrace() {
      return anyTraceEnabled;
   }
   
   // Methods for commonly used trace items:
   
   /**
    * Used for error logging etc.
    */
   public static final boolean isTraceException() {
      // True whenever any flag is on, so TRACE_PAINT alone is enough.
      return anyTraceEnabled || isTrace(jiLogManager.TRACE_EXCEPTION);
   }
   
   public static final boolean isTraceNet() {
      return isTrace(jiLogManager.TRACE_NET);
   }
   
   public static final boolean isTraceTime() {
      return isTrace(jiLogManager.TRACE_TIME);
   }
   
   public static final boolean isTracePaint() {
      return isTrace(jiLogManager.TRACE_PAINT);
   }

   public static final boolean isTracePrefetch() {
      return isTrace(jiLogManager.TRACE_PREFETCH);
   }

   /**
    * Separate from the trace array; clearAllTrace and initTrace do not change it.
    */
   public static final boolean isTraceFinalize() {
      return booShowTraceFinalize;
   }

   public static final void setTraceFinalize(boolean booShowTraceFinalize) {
      jiLogManager.booShowTraceFinalize = booShowTraceFinalize;
   }
}
