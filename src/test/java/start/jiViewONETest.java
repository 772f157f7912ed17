/*
 * Starts the applet against a host stub whose code base is a build folder holding the viewer
 * archives, with java.io.tmpdir pointed at a temporary folder so the class cache is written there.
 * It then checks the viewer class reached the cache, round-trips values through the scripting
 * methods into the viewer via the bridge, and checks that a call with a mismatched argument type
 * fails. The second test checks the bean descriptors build and that cachedLocally is read-only.
 */
package start;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class jiViewONETest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The host's side: the code base is the folder the build leaves with ji.jar. */
    static class HostStub implements AppletStub {
        public boolean isActive() { return true; }
        /**
         * The document base equals the code base for this host.
         */
        public URL getDocumentBase() { return getCodeBase(); }
        public URL getCodeBase() {
            try {
                // The codebase.dir property picks the folder; otherwise target/codebase is taken
                // relative to the working folder.
                return new File(System.getProperty("codebase.dir", "target/codebase")).toURI().toURL();
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        public String getParameter(String name) { return null; }
        public AppletContext getAppletContext() { return null; }
        public void appletResize(int width, int height) { }
    }

    @Test
    public void startsTheViewerFromTheCodeBaseAndScriptsIt() throws Exception {
        String tmp = System.getProperty("java.io.tmpdir");
        // init reads java.io.tmpdir to place its cache folder, so this must come first; the old
        // value comes back in the finally block.
        System.setProperty("java.io.tmpdir", folder.getRoot().getPath());
        jiViewONE applet = new jiViewONE();
        try {
            applet.setStub(new HostStub());
            applet.init();
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // The cache path is viewone-cache followed by the viewer class's package path.
        assertTrue(new File(folder.getRoot(), "viewone-cache/ji/viewer/ViewerApplet.class").isFile());
        assertTrue(applet.isCachedLocally());

        applet.setAnnotateEdit(true);
        assertTrue(applet.isAnnotateEdit());
        applet.setPage(3);
        assertEquals(3, applet.getPage());
        applet.setZoom(2.5);
        assertEquals(2.5, applet.getZoom(), 0);
        applet.setDocumentId("doc-7");
        assertEquals("doc-7", applet.getDocumentId());
        applet.setInnerBounds(1, 2, 3, 4);
        assertEquals(1, applet.getInnerX());
        assertEquals(2, applet.getInnerY());
        assertEquals(3, applet.getInnerWidth());
        assertEquals(4, applet.getInnerHeight());
        // The bridge hands back the viewer's return value unchanged, null in this case.
        assertNull(applet.getVersion());
        // arguments that match by type: a Graphics subclass, and null
        applet.print(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
        applet.performLinkCommand(null, "link");

        try {
            // A String can't match setPage's int parameter, boxed to Integer by the bridge, so no
            // method is found and the thrown exception's message names setPage.
            applet.bridge.callWithArgs("setPage", "not a number");
            fail("the viewer has no setPage(String)");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("setPage"));
        }
        // Also releases the disk cache loader's resources through its sink.
        applet.destroy();
    }

    @Test
    public void builderToolsSeeTheListedProperties() throws Exception {
        // As the message states, a null array here means a listed descriptor names a method the
        // class lacks.
        assertNotNull("a descriptor names a missing method", new jiViewONEBeanInfo().getPropertyDescriptors());
        PropertyDescriptor cachedLocally = null;
        for (PropertyDescriptor property : Introspector.getBeanInfo(jiViewONE.class).getPropertyDescriptors()) {
            if (property.getName().equals("cachedLocally")) {
                cachedLocally = property;
            }
        }
        // The property exists through the boolean getter alone, so there is no write method.
        assertEquals("isCachedLocally", cachedLocally.getReadMethod().getName());
        assertNull(cachedLocally.getWriteMethod());
    }
}
