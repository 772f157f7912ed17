/*
 * Supplies openConnection's per-caller settings (log tag, numbered flags and int options,
 * language, logout patterns and message) and the hooks that adjust a URLConnection before and
 * after it connects.
 */
package valritor.net;

import java.net.URLConnection;

public interface ConnectionConfig {

  String getLogTag();

  String getLogoutPatterns(int option);

  boolean getFlag(int flag);

  int getIntOption(int option);

  void prepareConnection(URLConnection connection);

  boolean isOutputEnabled();

  void initConnection(URLConnection connection);

  boolean hasLanguage();

  String getLanguage();

  String getLogoutMessage();

  void applyCustomHeaders(URLConnection connection, String logTag);

  void onConnected(URLConnection connection, String logTag);

  void setRequestHeaders(URLConnection connection, String logTag);

  void setTimeouts(URLConnection connection, String logTag);

  void setCacheControl(URLConnection connection, String logTag);

}
