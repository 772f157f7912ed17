/*
 * Looks up trace settings by name for jiLogManager.initTrace; a blank result leaves the flag
 * unchanged.
 */
package valritor.logging;

public interface jiTraceParameterProvider {

   public String getParameterWithDefault(String parameter, String defaultVal);

}
