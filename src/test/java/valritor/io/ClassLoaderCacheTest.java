/*
 * Checks that ClassLoaderCache builds a JarClassLoader over two jars written to a temporary folder
 * before each test. a.jar holds fixture.a.Local, a text entry and a copy of the jvm class, and
 * b.jar holds Served. cache() builds a new cache from these URLs, rooted at the folder. The tests
 * expect Local to be defined by the loader itself, while the classes that the parent already has
 * resolve to the parent's copies unless their jar is named parent-preferred. They also expect the
 * loader to be inactive after destroy, and a null URL to be refused.
 */
package valritor.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fixture.a.Local;
import fixture.b.Served;
import testsupport.TestJars;
import valritor.util.jvm;

public class ClassLoaderCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private URL[] urls;

    /** The caller's context: for file: URLs the local copy is the file itself. */
    static class FileContext implements LoaderContext {
        /**
         * The reload flag is ignored, and the jar itself is used as its local copy.
         */
        public File toFile(URL url, boolean reload) { return toFile(url); }
        /**
         * URL.getPath keeps percent escapes, so this maps a file: URL to its file only while the
         * path needs none.
         */
        public File toFile(URL url) { return new File(url.getPath()); }
        public boolean isEnabled() { return true; }
        /**
         * Log output is discarded, so a failure shows only through the assertions.
         */
        public void log(String message) { }
        public void logError(String message, Throwable error) { }
        public String getName() { return "test"; }
    }

    @Before
    public void writeJars() throws IOException {
        File a = new TestJars(folder.newFile("a.jar"))
                .add("fixture/a/Local.class", TestJars.classBytes(Local.class), false)
                .add("fixture/a/data.txt", "entry bytes")
                .add("valritor/util/jvm.class", TestJars.classBytes(jvm.class), false)
                .close();
        // b.jar holds the loader class, so the parent serves it
        File b = new TestJars(folder.newFile("b.jar"))
                .add("fixture/b/Served.class", TestJars.classBytes(Served.class), false)
                .close();
        // urls[0] is a.jar, which refusedUrlStopsTheLoader reuses next to a null entry.
        urls = new URL[] {a.toURI().toURL(), b.toURI().toURL()};
    }

    private ClassLoaderCache cache() throws IOException {
        // Served.class is passed as the loader class, and the temporary folder's URL is passed
        // third.
        return new ClassLoaderCache(Served.class, urls, folder.getRoot().toURI().toURL(), false, false);
    }

    @Test
    public void loadsListedPackagesFromTheJarsAndTheRestFromTheParent() throws Exception {
        ClassLoaderCache cache = cache();
        ClassLoader loader = cache.getLoader(new FileContext(), "test");
        try {
            Class<?> local = loader.loadClass("fixture.a.Local");
            // The same-loader check proves that Local was defined here, although Local is also on
            // the test classpath that the parent sees.
            assertSame(loader, local.getClassLoader());
            URL resource = loader.getResource("fixture/a/data.txt");
            // A jar: URL shows the entry was found inside a.jar and not as a loose file.
            assertEquals("jar", resource.getProtocol());
            assertEquals("entry bytes", TestJars.text(resource.openStream()));
            // jvm is packed into a.jar too, yet the parent's class object is expected.
            assertSame(jvm.class, loader.loadClass("valritor.util.jvm"));
            assertSame(Served.class, loader.loadClass("fixture.b.Served"));
            assertTrue(((JarClassLoader) loader).isActive());
        } finally {
            // destroy runs in finally, so the jars are released even when an assertion fails.
            cache.destroy();
        }
        assertFalse(((JarClassLoader) loader).isActive());
    }

    @Test
    public void parentPreferredJarIsServedByTheLoader() throws Exception {
        ClassLoaderCache cache = cache();
        // Set before getLoader; naming b.jar here is expected to make the loader define Served
        // itself, unlike the parent's copy seen in the first test.
        cache.setParentPreferredJars(new String[] {"b.jar"});
        ClassLoader loader = cache.getLoader(new FileContext(), "test");
        try {
            assertSame(loader, loader.loadClass("fixture.b.Served").getClassLoader());
        } finally {
            cache.destroy();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusedUrlStopsTheLoader() throws Exception {
        // A null entry in the URL array is expected to raise IllegalArgumentException; this cache
        // is also given a null root.
        new ClassLoaderCache(Served.class, new URL[] {urls[0], null}, null, false, false).getLoader(new FileContext(), "test");
    }
}
