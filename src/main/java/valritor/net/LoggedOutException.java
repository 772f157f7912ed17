package valritor.net;

/**
 * Thrown when a connection was redirected to a logged out page.
 */
@SuppressWarnings("serial")
public class LoggedOutException extends java.lang.Exception {

  public LoggedOutException(String s) {
    super(s);
  }

}
