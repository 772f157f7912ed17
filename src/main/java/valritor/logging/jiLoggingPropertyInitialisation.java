/*
 * Lets a Properties object supply trace settings. initTrace wraps it in an adapter implementing
 * jiTraceParameterProvider and hands that adapter, with the logger, to jiLogManager.initTrace,
 * which queries it once per trace name.
 */
package valritor.logging;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

//Provide some initialisation using properties
public class jiLoggingPropertyInitialisation {

    /**
     * Initialise trace variables from properties
     */
    public static final void initTrace(Properties properties, jiLoggingLogger loggingLogger) {

       jiTraceParameterProvider source = new TracePropertiesWrapper(properties);

       jiLogManager.initTrace(source,loggingLogger);
    }

    static class TracePropertiesWrapper implements jiTraceParameterProvider {
       
       private Properties properties;
       
       TracePropertiesWrapper(Properties properties) {
          this.properties = properties;
       }
       
       /**
        * Keys are compared after English-locale lowercasing, so "TraceNet" matches "traceNet". The
        * scan is linear and returns the first match in enumeration order. keys() excludes a
        * Properties' defaults, and a non-String key throws ClassCastException, which initTraceFlag
        * catches.
        */
       public String getParameterWithDefault(String property, String defaultString) {
          String lowerCaseProperty = property.toLowerCase(Locale.ENGLISH);

          //case-insensitive search of the property keys
          Enumeration keys = properties.keys();
          while (keys.hasMoreElements()) {
             String currentProperty = (String)keys.nextElement();
             if (currentProperty.toLowerCase(Locale.ENGLISH).equals(lowerCaseProperty)) {
                return properties.getProperty(currentProperty);
             }
          }
          return defaultString;
       }
       
    } // TracePropertiesWrapper


}
