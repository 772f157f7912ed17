/*
 * Opens URL connections with retries, self-managed redirects, session-cookie reuse and detection
 * of redirects to a logged-out page, plus helpers that log headers, build an HTTP error text and
 * find a content length. openConnection drives the flow: it records any jsessionid in the URL,
 * lets a ConnectionConfig add headers and settings, connects, then either follows 3xx responses
 * itself or checks the URL the JRE ended on against the config's logout patterns. The session
 * cookie and its host are static and shared by every call, so an id seen on one URL is sent to
 * later connections to that host. Failures are retried twice after a pause, except
 * LoggedOutException, which goes straight to the caller.
 */
package valritor.net;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.StringTokenizer;

import valritor.logging.jiLogManager;
import valritor.util.OsInfo;
import valritor.util.ValueParser;

public abstract class ConnectionHelper {

  /**
   * Holds "JSESSIONID=<id>" from the last URL that carried a jsessionid; it stays null until
   * captureSessionId finds one and is never cleared here.
   */
  public static String  sessionCookie    = null;

  /**
   * Host the cookie came from; applyCookie sends the cookie only to connections whose host matches
   * it, ignoring case.
   */
  private static String sessionCookieHost = null;

  /**
   * Counts stack traces printed by readContentLength's fallback so at most five are ever printed.
   */
  public static int    stackTraceCount  = 0;

  /**
   * Checks if the redirection uses the same protocol or at least allows to redirect from http
   * to https. If not a simple URLConnection may not allow the redirect either.
   *
   * @return true if redirect is possible for simple URL Connection
   */
  static public boolean isValidRedirect(URL url, URL oldUrl, final boolean redirectOnChangeProtocol,
                                        String logTag) {
    if ((url != null) && (oldUrl != null)) {
      final String protocol = url.getProtocol();
      final String oldProtocol = oldUrl.getProtocol();
      if ((protocol != null) && (oldProtocol != null)) {
        final String newProto = protocol.toLowerCase(Locale.ENGLISH);
        final String oldProto = oldProtocol.toLowerCase(Locale.ENGLISH);
        // Example: http to https with redirectOnChangeProtocol false passes this test, but the
        // protocols differ, so false is returned; file to file fails this test and also returns
        // false.
        if (newProto.equals("http") || (newProto.equals("https") && oldProto.equals("http"))
            || oldProto.equals("https")) {
          if (newProto.equals(oldProto)) {
            return true;
          } else if (redirectOnChangeProtocol) {
            return true;
          } else if (jiLogManager.isTraceNet())
            jiLogManager.logText(logTag, "Redirect from " + oldUrl + " to " + url
                + " is invalid due to changing protocol.");
        }
      }
    }
    return false;
  }

  /**
   * Any exception is passed to handleException rather than thrown to openConnection.
   */
  static public final void captureSessionId(URL url, String logTag) {
    try {
      final String strUrl = url.toString();
      // The lowercase copy is used only to find the marker in any case; the id is cut from the
      // original string so its case is kept.
      String session = url.toString().toLowerCase();
      int ind = session.indexOf("jsessionid");
      if (ind >= 0) {
        // Skips the ten marker letters and one separator. Example: ".../app;jsessionid=AbC&x=1"
        // gives "AbC&x=1", then "AbC" after the cut below. A URL ending right after the marker
        // makes substring throw, which the catch logs.
        session = strUrl.substring(ind + 11);
        ind = session.indexOf("&");
        // cut off any following parameters
        if (ind >= 0) {
          session = session.substring(0, ind);
        }
        // An empty id leaves any earlier cookie and host unchanged, though the trace still reports
        // one.
        if (!ValueParser.isEmpty(session)) {
          sessionCookie = "JSESSIONID=" + session;
          sessionCookieHost = url.getHost();
        }
        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "> Net: Got jSessionId");
        }
      }
    } catch (Exception e) {
      jiLogManager.handleException(logTag, e);
    }
  }

  static public final void applyCookie(URLConnection connection, String logTag) {
    try {
      if ((sessionCookie != null) && isSessionCookieHost(connection.getURL())) {
        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "Setting request property \"Cookie\" on "
              + connection.getURL());
        }
        // This must run before connect; a property set on an already connected URLConnection
        // throws, and the empty catch swallows that.
        connection.setRequestProperty("Cookie", sessionCookie);
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Reads the static host once so the null test and the comparison see the same value.
   */
  private static boolean isSessionCookieHost(URL url) {
    final String host = sessionCookieHost;
    return (url != null) && (host != null) && host.equalsIgnoreCase(url.getHost());
  }

  /**
   * Wrapper for openConnection - Includes logic to repeat up to twice if an error occurs
   *
   * @return an opened URLConnection
   */
  static public final URLConnection openConnection(URL url, boolean useJ1, ConnectionConfig config)
      throws Exception {
    URLConnection result = null;
    // Two retries allow up to three attempts in all; the missing-file path sets this to zero so
    // its exception is rethrown at once.
    int retries = 2;
    boolean doAgain = true;
    String logTag = config.getLogTag();
    while (doAgain) {
      try {
        captureSessionId(url, logTag);

        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "> Net: Opening connection..(" + url + ")...");
        }
        // Flag 0 makes this method follow redirects itself, flag 1 lets a redirect change
        // protocol, and int option 0 caps the redirects followed; all are read fresh on each
        // attempt.
        boolean manageRedirect = config.getFlag(0);
        boolean redirectOnChangeProtocol = config.getFlag(1);
        int maxRedirects = config.getIntOption(0);
        int redirectCount = 0;
        result = url.openConnection();
        boolean doRetryRedirect = false;
        // Each pass prepares and connects one hop; a followed redirect replaces result and loops
        // again.
        do {
          doRetryRedirect = false;
          if (result != null) {
            if (manageRedirect) {
              // Prevent JRE from following redirects automatically
              if (result instanceof HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection) result;
                try {
                  httpConn.setInstanceFollowRedirects(false);
                } catch (Throwable ex) {
                  if (jiLogManager.isTraceNet())
                    jiLogManager.logText(logTag, "Unable to override JRE redirect behavior");
                  // The JRE then follows redirects itself, so they are not managed for this
                  // connection.
                  manageRedirect = false;
                }
              }
            }
            // applyCustomHeaders is reached only when the config has a language, even if that
            // language is empty.
            if (config.hasLanguage()) {
              final String lang = config.getLanguage();
              if (!ValueParser.isEmpty(lang)) {
                result.setRequestProperty("X-Client-Language", lang);
                if (jiLogManager.isTraceNet()) {
                  jiLogManager.logText(logTag, "> Net: Setting X-Client-Language: " + lang);
                }
                if (config.getFlag(2)) {
                  if (jiLogManager.isTraceNet()) {
                    jiLogManager.logText(logTag, "> Net: Setting Accept-Language: " + lang);
                  }
                  result.setRequestProperty("Accept-Language", lang);
                }
              }
              config.applyCustomHeaders(result, logTag);
            }
            // Runs on every hop, including each new connection opened for a redirect.
            config.initConnection(result);
          }
          try {
            // only logged, the caches setting below uses useJ1
            boolean effectiveUseJ1 = useJ1;
            if (config.getFlag(3)) {
              effectiveUseJ1 = false;
            }
            if (jiLogManager.isTraceNet()) {
              jiLogManager.logText(logTag, "> Net: Connection using j1: " + useJ1 + "/"
                  + effectiveUseJ1);
            }
            result.setUseCaches(useJ1);
          } catch (Exception e) {
            jiLogManager.handleException(logTag, e);
          }
          // With output enabled the connection is returned unconnected: no cookie, headers,
          // timeouts or cache control are applied here and no redirect or logout check is made.
          if (config.isOutputEnabled()) {
            result.setDoOutput(true);
          } else {
            result.setAllowUserInteraction(true);
            if (url.getProtocol().equals("file")) {
              if (jiLogManager.isTraceNet()) {
                jiLogManager.logText(logTag, "> Net: getting file length...");
              }
              // For file URLs getContentLength connects implicitly; a negative value is taken to
              // mean the file is missing.
              if (result.getContentLength() < 0) {
                // file does not exist -> don't redo even if
                // exception was thrown
                retries = 0;
                throw new FileNotFoundException(url.toString());
              }
            }
            if (jiLogManager.isTraceNet()) {
              jiLogManager.logText(logTag, "> Net: Waiting for connection...");
            }
            // All request settings go on before connect, because URLConnection rejects them once
            // connected.
            applyCookie(result, logTag);
            config.setRequestHeaders(result, logTag);
            config.setTimeouts(result, logTag);
            config.setCacheControl(result, logTag);
            config.prepareConnection(result);
            result.connect();
            if (manageRedirect && (result instanceof HttpURLConnection)) {
              HttpURLConnection httpConn = (HttpURLConnection) result;
              int code = httpConn.getResponseCode();
              // Accepts 300, 301, 302, 303, 305 and 307; 304 and 306 are treated as normal
              // responses.
              if ((code >= 300) && (code <= 307) && (code != 306) && (code != 304)) {
                if (jiLogManager.isTraceNet())
                  jiLogManager.logText(logTag, "Processing redirect");
                URL oldUrl = httpConn.getURL();
                String location = httpConn.getHeaderField("Location");
                URL redirectedUrl = null;
                if (location != null)
                  redirectedUrl = new URL(oldUrl, location);
                // The logout check comes first, so a logout target throws even where the redirect
                // itself would be invalid.
                if (jiLogManager.isTraceNet())
                  jiLogManager
                      .logText(logTag, "Redirect encountered to: " + location);
                // explicitly follow redirect if appropriate
                if ((redirectedUrl != null)
                    && isLoggedOutRedirect(logTag, redirectedUrl.toString(), config)) {
                  if (jiLogManager.isTraceNet())
                    jiLogManager
                        .logText(logTag, "> Net: URL " + redirectedUrl.toString()
                            + " contains logged out redirection string.");
                  throw new LoggedOutException(config.getLogoutMessage());
                } else if (isValidRedirect(redirectedUrl, url, redirectOnChangeProtocol,
                    logTag)) {
                  // Validity is judged against the URL passed in, not the previous hop. Going past
                  // maxRedirects throws an IOException that the outer catch retries like any
                  // failure, restarting from the original URL.
                  if (redirectCount < maxRedirects) {
                    // Releases this hop before opening the next; continue jumps to the loop test,
                    // where doRetryRedirect is true.
                    httpConn.disconnect();
                    doRetryRedirect = true;
                    result = redirectedUrl.openConnection(); // next
                                                             // iteration
                    redirectCount++;
                    continue;
                  } else {
                    if (jiLogManager.isTraceNet())
                      jiLogManager.logText(logTag, "Too many redirects");
                    throw new IOException("Too many redirects");
                  }
                } else {
                  // An invalid redirect is not followed; the 3xx connection itself is returned.
                  if (jiLogManager.isTraceNet())
                    jiLogManager
                        .logText(logTag, "Redirect from " + url + " to " + redirectedUrl
                            + " is invalid, ignoring.");
                }
              }
            }
            if (jiLogManager.isTraceNet()) {
              jiLogManager.logText(logTag, "> Net: Waited for connection...");
            }
            // Read before onConnected and used only in the trace below.
            long date = result.getLastModified();
            config.onConnected(result, logTag);
            if (!manageRedirect) {
              // Only check for logout redirection if the config is not
              // already managing redirects!
              String requestedUrl = url.toString();
              // Without managed redirects the JRE may follow them itself, so the connection's URL
              // can differ from the requested one; only then are logout patterns checked.
              String finalUrl = result.getURL().toString();
              if (!ValueParser.isEmpty(requestedUrl)
                  && !ValueParser.isEmpty(finalUrl)
                  && !requestedUrl.equals(finalUrl)) {
                if (jiLogManager.isTraceNet()) {
                  jiLogManager
                      .logText(logTag,
                          "> Net: URLs seem to differ, detecting logged out redirection");
                }
                if (isLoggedOutRedirect(logTag, finalUrl, config)) {
                  if (jiLogManager.isTraceNet()) {
                    jiLogManager.logText(logTag, "> Net: URL " + finalUrl
                        + " contains logged out redirection string.");
                  }
                  throw new LoggedOutException(config.getLogoutMessage());
                }
              }
            }
            if (jiLogManager.isTraceNet()) {
              jiLogManager.logText(logTag, "> Net: Connection date: " + date);
              logHeaders(logTag, result);
            }
          }
          doAgain = false;
        } while (doRetryRedirect);
      } catch (LoggedOutException lo) {
        // Caught ahead of the general catch so a logout is never retried.
        throw lo;
      } catch (Exception e) {
        e.printStackTrace();
        // Any other failure, including the too-many-redirects IOException, gets a fresh attempt
        // after a pause while retries remain; the last failure reaches the caller.
        if (retries > 0) {
          doAgain = true;
          retries--;
          ValueParser.sleepWithLog(250, 33, logTag);
        } else {
          doAgain = false;
          throw e;
        }
      }
    }
    if (jiLogManager.isTraceNet()) {
      jiLogManager.logText(logTag, "> Net: Connection processed...");
    }
    return result;
  }

  static public void logHeaders(String logTag, URLConnection con) {
    String headerName = null;
    String headerValue = null;
    int i = 0;
    try {
      // Stops at the first index with no value; for HttpURLConnection entry 0 usually holds the
      // status line with a null name. Any exception just ends the logging.
      while ((headerValue = con.getHeaderField(i)) != null) {
        headerName = con.getHeaderFieldKey(i);
        jiLogManager.logText(logTag, "Net: Connection Header: " + headerName + " = "
            + headerValue);
        i++;
      }
    } catch (Exception e) {
      // nothing
    }
  }

  static public final boolean isLoggedOutRedirect(String logTag, String url,
                                                  ConnectionConfig config) {
    // A null config yields false, logged only when general tracing is on.
    if (config != null) {
      String pattern = config.getLogoutPatterns(0);
      if (pattern != null) {
        StringTokenizer tok = new StringTokenizer(pattern, ",");
        while (tok.hasMoreTokens()) {
          if (url.indexOf(tok.nextToken()) > -1) {
            return true;
          }
        }
      }
    } else if (jiLogManager.isTrace()){
      jiLogManager.logText(logTag, "> Net: Can't get config object");
    }
    return false;
  }
  
  /**
   * Retrieve the HTTP Error message from the URL connection
   *
   * @return error message
   */
  static public final String getHttpErrorMessage(URLConnection con, String logTag) throws FileNotFoundException {
    StringBuffer msg = null;

    try {
      if (con instanceof HttpURLConnection) {

        HttpURLConnection httpCon = (HttpURLConnection) con;

        // getResponseCode connects if needed; an IOException from it is logged and null is
        // returned.
        int httpStatus = httpCon.getResponseCode();

        // Only 4xx and 5xx statuses produce a message; other statuses or non-HTTP connections
        // return null.
        boolean isError = ((httpStatus >= 400) && (httpStatus <= 599));

        if (isError) {
          String responseMessage = httpCon.getResponseMessage();

          msg = new StringBuffer("Server has responded that it cannot return the file (" + responseMessage + " - " + httpStatus + ")");
          msg.append("\n");
          msg.append(con.getURL().toString());
        }
      }
    } catch (Exception ex) {
      jiLogManager.handleException(logTag, ex);
    }

    if (msg != null) {
      return msg.toString();
    } else {
      return null;
    }

  }

  /**
   * Retrieve the content length from the URL connection
   *
   * @return length
   */
  static public final int readContentLength(URLConnection con, boolean isTestMode, String logTag) throws Exception {
    int length = 0;

    try {
      if (jiLogManager.isTraceNet()) {
        jiLogManager.logText(logTag, "ContentLength: Retrieving length...");
      }
      // Returns -1 when the length is unknown; an exception here leaves length at 0, which also
      // triggers the test-mode fallback.
      length = con.getContentLength();
      if (jiLogManager.isTraceNet()) {
        jiLogManager.logText(logTag, "ContentLength: length1 = " + length + "...");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The fallback counts body bytes over URL.openStream, a separate connection without the
      // headers or cookie set on con.
      if ((length <= 0) && isTestMode) {
        String strUrl = con.getURL().toString();

        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "ContentLength: Reconnecting = " + strUrl + "...");
        }

        InputStream dataStream = con.getURL().openStream();

        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "ContentLength: stream = " + dataStream + "...");
        }

        length = 0;
        byte[] dataBytes = new byte[1024];
        try {
          // Sums each chunk's count, e.g. a 2500-byte body reads 1024, 1024 and 452. A read
          // failure leaves the partial count, which is still returned after the catch below.
          for (int cnt = -1; (cnt = dataStream.read(dataBytes)) != -1; length += cnt);
        } finally {
          dataStream.close();
        }

        if (jiLogManager.isTraceNet()) {
          jiLogManager.logText(logTag, "ContentLength: length2 = " + length + "...");
        }
      }
    } catch (Exception e) {
      // Stack traces print only when neither Windows check is true, and at most five times across
      // all calls.
      if (!OsInfo.isWindows95() && !OsInfo.isWindows98()) {
        if (stackTraceCount < 5) {
          stackTraceCount++;
          e.printStackTrace();
        }
      }
    }

    return length;
  }

}
