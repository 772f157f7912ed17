/*
 * Drives ConnectionHelper against an in-process HttpServer on the loopback address and a free
 * port. startServer sets up four paths: /moved redirects to /target, /expired redirects to a page
 * under the logout pattern, /missing answers 404, and /target answers 200. Each handler stores the
 * request's Cookie header in lastCookie and writes the body "ok". Config supplies the options for
 * openConnection, and the tests check redirects, logout detection, carrying the session id, error
 * messages and content length. ConnectionHelper.sessionCookie is static, so stopServer clears it
 * after each test, and no test inherits a session.
 */
package valritor.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ConnectionHelperTest {
    private HttpServer server;
    private String base;
    private String lastCookie;

    /** The caller's settings: redirects managed here, up to three, "loggedout" marks a logged out page. */
    static class Config implements ConnectionConfig {
        public String getLogTag() { return "net"; }
        /**
         * The same comma-separated list is given for any option; /expired redirects to
         * /loggedout.html, which contains the second pattern.
         */
        public String getLogoutPatterns(int option) { return "signin,loggedout"; }
        /**
         * Only flag 0 reads as set.
         */
        public boolean getFlag(int flag) { return flag == 0; }
        public int getIntOption(int option) { return 3; }
        public void prepareConnection(URLConnection connection) { }
        public boolean isOutputEnabled() { return false; }
        public void initConnection(URLConnection connection) { }
        public boolean hasLanguage() { return false; }
        public String getLanguage() { return null; }
        /**
         * The text that redirectToALogoutPageThrowsTheConfiguredMessage expects as the exception
         * message.
         */
        public String getLogoutMessage() { return "Session ended"; }
        public void applyCustomHeaders(URLConnection connection, String logTag) { }
        public void onConnected(URLConnection connection, String logTag) { }
        public void setRequestHeaders(URLConnection connection, String logTag) { }
        public void setTimeouts(URLConnection connection, String logTag) { }
        public void setCacheControl(URLConnection connection, String logTag) { }
    }

    private void reply(String path, final int code, final String location) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Stored before replying, so the test reads the Cookie of the latest request; it
                // is null when none was sent.
                lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (location != null) {
                    exchange.getResponseHeaders().add("Location", location);
                }
                // A length of 0 makes HttpServer send a chunked body, so the client sees no
                // Content-Length.
                exchange.sendResponseHeaders(code, 0);
                OutputStream body = exchange.getResponseBody();
                body.write("ok".getBytes());
                body.close();
            }
        });
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 takes any free port, and backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reply("/moved", 302, "/target");
        reply("/target", 200, null);
        reply("/expired", 302, "/loggedout.html");
        reply("/missing", 404, null);
        server.start();
        // Built after start from the address actually bound, so the tests know the chosen port.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        ConnectionHelper.sessionCookie = null;
    }

    @Test
    public void followsAManagedRedirect() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) ConnectionHelper.openConnection(new URL(base + "/moved"), false, new Config());
        // The returned connection is expected to point at /target already, with the relative
        // Location resolved against base.
        assertEquals(base + "/target", connection.getURL().toString());
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * The timeout fails the test instead of letting it hang.
     */
    @Test(timeout = 10000)
    public void connectsWhenRedirectsCannotBeManaged() throws Exception {
        final int[] connects = {0};
        // The handler's connection refuses setInstanceFollowRedirects with a SecurityException,
        // and its connect only counts calls without touching the network.
        URLStreamHandler handler = new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    public void setInstanceFollowRedirects(boolean follow) { throw new SecurityException("redirects are followed"); }
                    public void connect() { connects[0]++; }
                    public void disconnect() { }
                    public boolean usingProxy() { return false; }
                };
            }
        };
        ConnectionHelper.openConnection(new URL(null, base + "/target", handler), false, new Config());
        // openConnection is expected to get past the refusal and connect exactly once.
        assertEquals(1, connects[0]);
    }

    @Test
    public void redirectToALogoutPageThrowsTheConfiguredMessage() throws Exception {
        try {
            ConnectionHelper.openConnection(new URL(base + "/expired"), false, new Config());
            fail("a logged out redirect must throw");
        } catch (LoggedOutException e) {
            assertEquals("Session ended", e.getMessage());
        }
    }

    @Test
    public void sessionIdInAUrlIsSentAsCookieToTheSameHost() throws Exception {
        // The id in the path parameter is expected to be kept up to the "&", so "AbC12", and sent
        // as JSESSIONID on the next request to the same host.
        ConnectionHelper.openConnection(new URL(base + "/target;jsessionid=AbC12&x=1"), false, new Config());
        // Opening the input stream sends the request, so the handler has recorded lastCookie
        // before the assertion.
        ConnectionHelper.openConnection(new URL(base + "/target"), false, new Config()).getInputStream().close();
        assertEquals("JSESSIONID=AbC12", lastCookie);
    }

    @Test
    public void errorMessageNamesTheStatus() throws Exception {
        // A plain JDK connection, not one made by the helper.
        URLConnection connection = new URL(base + "/missing").openConnection();
        String message = ConnectionHelper.getHttpErrorMessage(connection, "net");
        assertTrue(message, message.contains("(Not Found - 404)"));
        assertTrue(message, message.endsWith(base + "/missing"));
        // A 200 response is expected to give no message.
        assertNull(ConnectionHelper.getHttpErrorMessage(new URL(base + "/target").openConnection(), "net"));
    }

    @Test
    public void contentLengthIsCountedWhenTheServerGivesNone() throws Exception {
        URLConnection connection = new URL(base + "/target").openConnection();
        // The server sends no Content-Length, so 2, the length of "ok", has to come from counting
        // the body.
        assertEquals(2, ConnectionHelper.readContentLength(connection, true, "net"));
    }
}
