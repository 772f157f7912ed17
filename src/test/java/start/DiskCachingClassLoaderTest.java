/*
 * Tests that the loader copies each class and resource it serves from the jar into the cache
 * folder under its package path and serves resources as files there. Deleting the jar then shows a
 * second loader over a missing archive still defines the class from the cache alone, with itself
 * as the defining loader.
 */
package start;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fixture.a.Local;
import testsupport.TestJars;

public class DiskCachingClassLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DiskCachingClassLoader loader(File jar, File cache) throws Exception {
        DiskCachingClassLoader loader = new DiskCachingClassLoader("test", getClass(), new URL[] {jar.toURI().toURL()}, cache.getPath(), false);
        // Set before the first loadClass, as jiViewONE.init does.
        loader.pendingFirstLoad = true;
        return loader;
    }

    @Test
    public void classesComeBackFromTheCacheFolderAndResourcesAreWrittenToIt() throws Exception {
        File jar = new TestJars(folder.newFile("a.jar"))
                .add("fixture/a/Local.class", TestJars.classBytes(Local.class), false)
                .add("fixture/a/data.txt", "cached text")
                .close();
        File cache = folder.newFolder("cache");

        DiskCachingClassLoader first = loader(jar, cache);
        assertSame(first, first.loadClass("fixture.a.Local").getClassLoader());
        assertTrue(new File(cache, "fixture/a/Local.class").isFile());
        URL resource = first.findResource("fixture/a/data.txt");
        assertEquals("cached text", TestJars.text(resource.openStream()));
        assertEquals(new File(cache, "fixture/a/data.txt").getCanonicalFile(), new File(resource.toURI()).getCanonicalFile());
        assertFalse(first.getFallbackUsed());

        assertTrue(jar.delete());
        DiskCachingClassLoader second = loader(new File(folder.getRoot(), "other.jar"), cache);
        Class<?> again = second.loadClass("fixture.a.Local");
        assertSame(second, again.getClassLoader());
        // The class is defined again by the new loader, so it differs from the copy the test class
        // path gave.
        assertNotSame(Local.class, again);
    }
}
