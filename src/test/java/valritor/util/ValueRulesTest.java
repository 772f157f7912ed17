/*
 * Pins down ValueParser's parsing and string helpers, StringUtils' replace and substring rules,
 * ViewerInfo's lookups, VersionInfo's reading of static fields and JarUrls' building of archive
 * URLs. Each test gives sample inputs and the exact results expected.
 */
package valritor.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.net.URL;

import org.junit.Test;

public class ValueRulesTest {

    @Test
    public void parseIntOrDefault() {
        assertEquals(12, ValueParser.parseIntOrDefault("12 ", 0));
        // Inner spaces are expected to be dropped, so "1 2" reads as 12.
        assertEquals(12, ValueParser.parseIntOrDefault("1 2", 0));
        assertEquals(7, ValueParser.parseIntOrDefault("\t7", 0));
        assertEquals(3, ValueParser.parseIntOrDefault("3.7", 0));
        // The fraction is cut toward zero, so -3.7 gives -3, not -4.
        assertEquals(-3, ValueParser.parseIntOrDefault("-3.7", 0));
        assertEquals(3, ValueParser.parseIntOrDefault("3.7 ", 0));
        assertEquals(5, ValueParser.parseIntOrDefault("abc", 5));
        assertEquals(5, ValueParser.parseIntOrDefault("", 5));
        // Empty, non-numeric and null input all give the default.
        assertEquals(5, ValueParser.parseIntOrDefault(null, 5));
    }

    @Test
    public void compareVersion() {
        // Parts compare as numbers, with the trailing space ignored; hence 1.3 ranks below 1.10,
        // since 3 < 10.
        assertEquals(0, ValueParser.compareVersion("1.10 ", new int[] {1, 10}));
        // A missing trailing part counts as 0.
        assertEquals(0, ValueParser.compareVersion("1.2", new int[] {1, 2, 0}));
        assertEquals(-1, ValueParser.compareVersion("1.3", new int[] {1, 10}));
        // 2 > 1 decides the result before the "x" is reached.
        assertEquals(1, ValueParser.compareVersion("2.x", new int[] {1, 99}));
    }

    @Test
    public void lenientParsing() {
        // Only the characters are checked, not their order; an exponent "e" is not accepted.
        assertTrue(ValueParser.isNumeric("-.-"));
        assertFalse(ValueParser.isNumeric("1e3"));
        // "1.5" is expected to give 0, not 1.
        assertEquals(0, ValueParser.parseIntLenient("1.5"));
        assertEquals(42, ValueParser.parseIntLenient(" 42 "));
        // trim strips spaces only, and the tab is kept; trimText with true removes inner
        // whitespace too.
        assertEquals("\ta b", ValueParser.trim("  \ta b "));
        assertEquals("ab", ValueParser.trimText(" a\tb ", true));
        // Only null falls back to the default, and "yes" is false; " TRUE " is trimmed and matched
        // regardless of case.
        assertFalse(ValueParser.parseBoolean("yes", true));
        assertTrue(ValueParser.parseBoolean(null, true));
        assertTrue(ValueParser.parseBoolean(" TRUE ", false));
        boolean[] flags = ValueParser.parseBooleanArray("true,untrue,no");
        assertTrue(flags[0] && flags[1] && !flags[2]);
        // Items are trimmed, and empty ones are dropped.
        assertArrayEquals(new String[] {"a", "b"}, ValueParser.parseStringArray(" a,, b "));
        assertEquals("", ValueParser.toLowerCase(null));
        assertEquals("abc\u00c4", ValueParser.toLowerCase("AbC\u00c4"));
    }

    @Test
    public void parseColor() {
        assertEquals(Color.red, ValueParser.parseColor(" Red ", null));
        // 255·65536 + 128·256 + 0 = 16744448; getRGB also carries alpha, so it is masked off.
        assertEquals(16744448, ValueParser.parseColor("255, 128, 0", null).getRGB() & 0xffffff);
        assertEquals(Color.blue, ValueParser.parseColor("", Color.blue));
        assertEquals(Color.blue, ValueParser.parseColor("no colour", Color.blue));
    }

    @Test
    public void replaceAndSubstring() {
        assertEquals("bbb", StringUtils.replaceAllIgnoreCase("aAa", "a", "b"));
        // The search ignores case, so both the "A" and the "a" are replaced.
        assertEquals("XbX", StringUtils.replaceAllIgnoreCase("AbA", "a", "X"));
        // Matches are replaced left to right without overlap: "aa" becomes "b" and the last "a"
        // stays.
        assertEquals("ba", StringUtils.replaceAll("aaa", "aa", "b"));
        assertEquals("Abb", StringUtils.replaceAll("Aaa", "a", "b"));
        // Replaces indexes 1 and 2 ("bc"); an end past the length is expected to stop at the end
        // of the buffer.
        assertEquals("aXdef", StringUtils.replaceRange(new StringBuffer("abcdef"), 1, 3, "X").toString());
        assertEquals("aX", StringUtils.replaceRange(new StringBuffer("abc"), 1, 9, "X").toString());
        assertEquals("bc", StringUtils.substring("abcd", 1, 3));
        try {
            StringUtils.substring("abcd", 3, 1);
            fail("start after end");
        } catch (StringIndexOutOfBoundsException e) {
            // The message is expected to carry end minus start: 1 − 3 = −2.
            assertTrue(e.getMessage().contains("-2"));
        }
    }

    @Test
    public void productNamesAndModes() {
        assertEquals(ViewerInfo.VIEWER_PIE, ViewerInfo.getProductName(3, 1));
        assertEquals(ViewerInfo.VIEWER_P8_NAME, ViewerInfo.getProductName(4, 0));
        assertEquals(ViewerInfo.VIEWER_NAME, ViewerInfo.getProductName(2, 0));
        assertEquals(ViewerInfo.VIEWER_PRO, ViewerInfo.getProductNameForEdition(0, 1));
        assertEquals(0, ViewerInfo.validateMode(0));
        assertEquals(3, ViewerInfo.validateMode(3));
        // validateMode keeps 0 and 3 and maps -2 to 1; filterMode maps 3 to 0 and keeps 2.
        assertEquals(1, ViewerInfo.validateMode(-2));
        assertEquals(0, ViewerInfo.filterMode(3));
        assertEquals(2, ViewerInfo.filterMode(2));
        assertFalse(ViewerInfo.isSecurityDialogMode(false, 3));
        assertEquals(52, ViewerInfo.getVersionCode(1));
        assertEquals(53, ViewerInfo.getVersionCode(4));
        assertEquals(36, ViewerInfo.getVersionCode(2));
        assertEquals("p8securityDlg.jar", ViewerInfo.getSecurityDialogJar(3));
        assertNull(ViewerInfo.getSecurityDialogJar(1));
    }

    /**
     * The public static int fields v1 to v3 are read in that order as 4, 2, 9.
     */
    public static class Versioned {
        public static int v1 = 4;
        public static int v2 = 2;
        public static int v3 = 9;
    }

    @Test
    public void versionsAreReadFromStaticFields() throws Exception {
        assertArrayEquals(new int[] {4, 2, 9}, VersionInfo.getVersions(Versioned.class));
        assertEquals("ver.v1", VersionInfo.getVersionString());
        try {
            VersionInfo.getVersions(String.class);
            fail("String has no version fields");
        } catch (VersionInfo.VersionException e) {
            // A class without such fields gives VersionException with a fixed prefix.
            assertTrue(e.getMessage().startsWith("Problem checking version: "));
        }
    }

    @Test
    public void archiveUrls() throws Exception {
        URL base = new URL("http://viewer.example/app/");
        // "A.jar" is expected to be trimmed and lowercased, b.jar to be dropped as it is in the
        // third array, and ji.jar to be added from the fourth; a.jar appears only once.
        URL[] urls = JarUrls.buildUrls(base, " A.jar ,b.jar", new String[] {"b.jar"}, new String[] {"ji.jar", "a.jar"});
        assertEquals(2, urls.length);
        assertEquals("http://viewer.example/app/a.jar", urls[0].toString());
        assertEquals("http://viewer.example/app/ji.jar", urls[1].toString());
        assertEquals("ji.jar", JarUrls.ALL_JARS[0]);
        assertEquals(JarUrls.DAEJA6_JARS[0], JarUrls.ALL_JARS[1]);
    }
}
