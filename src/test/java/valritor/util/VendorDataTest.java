/*
 * Feeds VendorData short key/value texts as UTF-8 bytes and checks the versions, vendor name and
 * flags it derives. Each test uses a new instance.
 */
package valritor.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VendorDataTest {

    @Test
    public void parsedDataSetsVersionsOemAndFlags() throws Exception {
        VendorData data = new VendorData();
        // Quoted and bare keys and values, with CRLF and LF line ends, are expected to parse
        // alike.
        data.parseData("\"appVersion\",\"2.0.4\"\r\nappVersionPro,2.0.7\noem,1\n".getBytes("UTF-8"), false);

        // The second argument picks the Pro version (2.0.7) over the app version (2.0.4).
        assertEquals("2.0.7", data.getVersionText(false, true));
        assertEquals("2.0.4", data.getVersionText(false, false));
        assertTrue(data.isProVersion());
        // The three numbers are the parts of 2.0.7.
        assertTrue(data.matchesVersion(false, 2, 0, 7));
        assertEquals(ViewerInfo.VENDOR_NAME, data.getVendorName(false));
        assertTrue(data.isFirstVendor());
        // the vendor inverts flag 0 and leaves flag 1 at its default
        assertTrue(data.getFlag(false, 0));
        assertTrue(data.getFlag(false, 1));
        assertTrue(data.hasSecondaryState());
        assertFalse(data.hasPrimaryState());
        assertTrue(data.differsFromSecondary());
    }

    @Test
    public void jsonLikeKeyValueLinesParse() throws Exception {
        VendorData data = new VendorData();
        // Braces, colons and quotes in the JSON style are also expected to parse.
        data.parseData("{\"appVersionPro\":\"2.3.7\",\n\"oem\":\"1\"}".getBytes("UTF-8"), false);

        assertEquals("2.3.7", data.getVersionText(false, true));
        assertEquals(ViewerInfo.VENDOR_NAME, data.getVendorName(false));
        assertTrue(data.isProVersion());
    }

    @Test
    public void viewerVersionOverridesTheAppVersionsAndAnEvenBuildIsNotPro() throws Exception {
        VendorData data = new VendorData();
        // The same keys are given once with true and once with false; viewerVersion is expected to
        // win on the true side.
        data.parseData("viewerVersion,3.1.8,appVersionPro,2.0.7,oem,9".getBytes("UTF-8"), true);
        data.parseData("viewerVersion,3.1.8,appVersionPro,1.0.1,oem,9".getBytes("UTF-8"), false);

        assertEquals("3.1.8", data.getVersionText(true, true));
        assertFalse(data.isProVersion());
        // oem 9 is expected to give no vendor name, where oem 1 gave VENDOR_NAME.
        assertNull(data.getVendorName(true));
        assertFalse(data.getFlag(true, 0));
        assertFalse(data.differsFromSecondary());
    }
}
