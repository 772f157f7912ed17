/*
 * Tests that the upgrader marks the deployment cache's entry for a listed viewer jar as
 * incomplete, read back as getIncomplete turning from 0 to 1, and that go reports false when no
 * deployment cache folder is set or the code base is null. writeIndex builds an index file by
 * hand, which the first test places with a jar under a bucket folder. The cache folder property
 * must be set before init and go run.
 */
package ji.upgrade;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.TestJars;

public class jiUpgraderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String CODEBASE = "http://viewer.example/app/";

    @After
    public void clearProperty() {
        // withoutTheDeploymentCacheNothingIsPurged depends on this property being unset, so it
        // must not survive from the other test.
        System.clearProperty("deployment.user.cachedir");
    }

    /** An index of version 605: the fixed 128-byte header, then the strings, the URL among them. */
    private static void writeIndex(File index, String url) throws Exception {
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        DataOutputStream text = new DataOutputStream(strings);
        text.writeUTF("");
        text.writeUTF(url);
        text.writeUTF("");
        text.writeUTF("");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Header bytes so far: 1 + 1 + 4 for the version, 32 zero bytes, then 4 for the string
        // length, 42 in all; the padding below fills the remaining 86 up to 128.
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(605);
        out.write(new byte[3 + 4 + 8 + 8 + 8 + 1]);
        out.writeInt(strings.size());
        out.write(new byte[128 - out.size()]);
        out.write(strings.toByteArray());
        FileOutputStream file = new FileOutputStream(index);
        file.write(bytes.toByteArray());
        file.close();
    }

    @Test
    public void purgesTheCachedViewerJar() throws Exception {
        // The temporary root becomes the deployment cache folder below, so the bucket sits two
        // levels under it.
        File bucket = folder.newFolder("6.0", "0");
        URL jarUrl = new URL(new URL(CODEBASE), "viewone.jar");
        // The jar's file name is the key CacheEntry derives from its URL plus a suffix; the index
        // takes the same name with ".idx".
        String base = CacheEntry.buildKey(jarUrl) + "1a2b3c";
        new TestJars(new File(bucket, base)).add("start/jiViewONE.class", new byte[] {1, 2, 3}, false).close();
        File index = new File(bucket, base + ".idx");
        writeIndex(index, jarUrl.toString());
        assertEquals(0, new CacheEntry(index, null).getIncomplete());

        System.setProperty("deployment.user.cachedir", folder.getRoot().getPath());
        jiUpgrader upgrader = new jiUpgrader();
        // The list holds a space after the comma, and viewone.jar is still matched against the
        // cached entry.
        upgrader.init(new URL(CODEBASE), "ji.jar, viewone.jar", null, null);
        assertTrue(upgrader.go());
        assertEquals(1, new CacheEntry(index, null).getIncomplete());
    }

    @Test
    public void withoutTheDeploymentCacheNothingIsPurged() throws Exception {
        jiUpgrader upgrader = new jiUpgrader();
        upgrader.init(new URL(CODEBASE), "viewone.jar", null, null);
        assertFalse(upgrader.go());
        upgrader.init(null, "viewone.jar", null, null);
        assertFalse(upgrader.go());
    }
}
