/*
 * Builds jars with TestJars in a temporary folder and reads them back through ZipArchive. The
 * tests cover listing names and opening entries from disk or from memory. They also cover skipping
 * within an entry's gzip-framed stream, and reading an entry of an archive nested in another. Last
 * comes extraction with its checks and callback, including an empty, a missing and a corrupted
 * jar. Each test opens its own archive and closes it at the end.
 */
package valritor.zip;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.TestJars;

public class ZipArchiveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Repeated text, so deflating has something to shrink.
     */
    private static final String DEFLATED = "deflated text, deflated text, deflated text";

    @Test
    public void opensStoredAndDeflatedEntries() throws Exception {
        File jar = new TestJars(folder.newFile("t.jar"))
                .add("stored.txt", "stored text".getBytes("UTF-8"), true)
                .add("dir/deflated.txt", DEFLATED)
                .add("high.bin", new byte[] {(byte) 0xFF, 0x7F}, true)
                .close();
        // Names are expected in the order they were added.
        assertEquals(Arrays.asList("stored.txt", "dir/deflated.txt", "high.bin"), Arrays.asList(ZipArchive.listNames(jar.getPath())));

        // Each entry is read once with the archive on disk and once in memory, and isInMemory is
        // expected to report the mode asked for.
        for (boolean inMemory : new boolean[] {false, true}) {
            ZipArchive archive = new ZipArchive("test");
            archive.open(jar.getPath(), true, inMemory, false, false);
            assertEquals(inMemory, archive.isInMemory());
            assertTrue(archive.hasEntry("stored.txt"));
            assertFalse(archive.hasEntry("missing.txt"));
            assertEquals("stored text", TestJars.text(archive.getInputStream("stored.txt")));
            assertEquals(DEFLATED, TestJars.text(archive.getInputStream("dir/deflated.txt")));
            java.io.InputStream high = archive.getInputStream("high.bin");
            assertEquals(0xFF, high.read());
            assertEquals(0x7F, high.read());
            assertEquals(-1, high.read());
            archive.close();
        }
    }

    @Test
    public void skipOnAGzipFramedEntryCountsHeaderAndData() throws Exception {
        File jar = new TestJars(folder.newFile("t.jar")).add("deflated.txt", DEFLATED).close();
        ZipArchive archive = new ZipArchive("test");
        archive.open(jar.getPath(), true, false, false, false);
        // A separate file source on the same jar feeds the entry streams.
        ZipArchive.FileSource source = new ZipArchive.FileSource(jar.getPath(), "r");
        // The whole framed stream is read first, as the reference for the skip.
        byte[] framed = TestJars.read(archive.getEntry("deflated.txt").openStream(source, true));

        java.io.InputStream skipped = archive.getEntry("deflated.txt").openStream(source, true);
        // 15 bytes reach past a minimal 10-byte gzip header, so the skip has to cross from header
        // into data and count both.
        assertEquals(15, skipped.skip(15));
        assertArrayEquals(Arrays.copyOfRange(framed, 15, framed.length), TestJars.read(skipped));
        archive.close();
    }

    @Test
    public void opensEntriesOfNestedArchives() throws Exception {
        byte[] inner = TestJars.read(new java.io.FileInputStream(new TestJars(folder.newFile("inner.zip"))
                .add("in.txt", "nested text".getBytes("UTF-8"), true)
                .close()));
        File outer = new TestJars(folder.newFile("outer.zip")).add("inner.zip", inner, true).close();

        ZipArchive archive = new ZipArchive("test");
        // The entry name takes the form "inner.zip!/in.txt", with "!/" between the outer entry and
        // the inner one.
        archive.open(outer.getPath(), true, false, true, true);
        assertEquals("nested text", TestJars.text(archive.getInputStream("inner.zip!/in.txt")));
        archive.close();
    }

    @Test
    public void extractsUnderTheDestinationOnlyAndReportsToTheCallback() throws Exception {
        // The "../" entry points outside the destination, and "a%20b" holds a literal percent
        // sign.
        File jar = new TestJars(folder.newFile("t.jar"))
                .add("a/", "")
                .add("a/one.txt", "one")
                .add("../escape.txt", "out")
                .add("two.txt", "two")
                .add("a%20b/three.txt", "three")
                .close();
        File destination = folder.newFolder("out");
        final Map<String, Boolean> flags = new HashMap<String, Boolean>();
        final int[] lastMode = {-1};
        ZipCallback callback = new ZipCallback() {
            public void setEntryFlag(String name, boolean flag) { flags.put(name, flag); }
            public void setMode(int mode) { lastMode[0] = mode; }
        };

        // The callback is expected to receive flag TRUE for the name "abort" and, last of all,
        // mode 100.
        assertTrue(ZipArchive.extractChecked(jar.getPath(), destination.getPath(), "abort", false, null, "test", false, false, callback));
        assertEquals("one", TestJars.text(new java.io.FileInputStream(new File(destination, "a/one.txt"))));
        assertEquals("two", TestJars.text(new java.io.FileInputStream(new File(destination, "two.txt"))));
        // "%20" is expected to stay in the file name as written, not become a space.
        assertEquals("three", TestJars.text(new java.io.FileInputStream(new File(destination, "a%20b/three.txt"))));
        // Nothing is written to the destination's parent, the folder root.
        assertFalse(new File(folder.getRoot(), "escape.txt").exists());
        assertEquals(Boolean.TRUE, flags.get("abort"));
        assertEquals(100, lastMode[0]);

        // An empty jar and a missing jar both give false, and a null callback is accepted.
        assertFalse(ZipArchive.extractChecked(new TestJars(folder.newFile("empty.jar")).close().getPath(), destination.getPath(), null, false, null, "test", false, false, null));
        assertFalse(ZipArchive.extractChecked(new File(folder.getRoot(), "missing.jar").getPath(), destination.getPath(), null, false, null, "test", false, false, null));

        // the deflated data of x.txt starts after the 30-byte local header and its name
        File corruptJar = new TestJars(folder.newFile("corrupt.jar")).add("x.txt", DEFLATED).close();
        byte[] corrupt = TestJars.read(new java.io.FileInputStream(corruptJar));
        // 30 + 5 for "x.txt" = 35, the first byte of the deflated data, which is overwritten so
        // that inflating fails and extractChecked returns false.
        corrupt[35] = (byte) 0xFF;
        java.nio.file.Files.write(corruptJar.toPath(), corrupt);
        assertFalse(ZipArchive.extractChecked(corruptJar.getPath(), destination.getPath(), null, false, null, "test", false, false, null));
    }
}
