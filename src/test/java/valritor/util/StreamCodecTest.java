/*
 * Builds frames by hand and runs them through StreamCodec's encoder, its DecodingInputStream and
 * its StreamReader. frame writes a 22-byte header followed by the data, and checksum is the plain
 * sum of the data's signed bytes. The tests expect a valid frame to come back byte for byte, with
 * or without gzip. They expect a wrong checksum to be rejected both by the reader and by the
 * encoder. They also expect a 14-byte header to skip the check.
 */
package valritor.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import testsupport.TestJars;
import valritor.logging.jiLogManager;
import valritor.logging.jiLogWriter;

public class StreamCodecTest {

    /**
     * 24 ASCII bytes; encodedFrameDecodesToItsData asserts the length stays even.
     */
    private static final byte[] DATA = "framed data, even length".getBytes();

    private static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // byte is signed, so any byte of 0x80 or above would lower the sum; the ASCII data
            // here keeps every term positive.
            sum += b;
        }
        return sum;
    }

    /** A frame as the header layout says: length, version, compression, modTime, crc, checksum, name length. */
    private static byte[] frame(int compression, int checksum, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 22 is the header's own size: 4 + 1 + 1 + 4 + 4 + 4 + 4 bytes.
        out.writeInt(22);
        out.writeByte(1);
        out.writeByte(compression);
        out.writeInt(1234);
        out.writeInt(5678);
        out.writeInt(checksum);
        // A name length of 0 means no name bytes follow, so the data starts at offset 22.
        out.writeInt(0);
        out.write(data);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    @Test
    public void encodedFrameDecodesToItsData() throws Exception {
        assertEquals(0, DATA.length % 2);
        // compression 1 marks the data gzipped
        for (int compression = 0; compression < 2; compression++) {
            ConnectionState state = new ConnectionState();
            byte[] frame = frame(compression, checksum(DATA), DATA);
            // The encoder is expected to copy modTime 1234 into state.major and crc 5678 into
            // state.minor, and to return bytes that differ from the raw data.
            byte[] encoded = StreamCodec.encodeBytes(frame, state, "codec");
            assertEquals(1234, state.major);
            assertEquals(5678, state.minor);
            assertFalse(new String(encoded).equals(new String(DATA)));

            // The decoder reads the original 22-byte header ahead of the encoded body, so the
            // header is cut from the frame and put in front.
            byte[] header = new byte[22];
            System.arraycopy(frame, 0, header, 0, 22);
            StreamCodec.DecodingInputStream in = new StreamCodec.DecodingInputStream(new ByteArrayInputStream(concat(header, encoded)), true, 64);
            assertArrayEquals(DATA, TestJars.read(in));
        }
    }

    @Test
    public void readerChecksTheFrameChecksum() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StreamCodec.StreamReader(new ByteArrayInputStream(frame(0, checksum(DATA), DATA)), "data.jar").copyTo(out, 16);
        assertArrayEquals(DATA, out.toByteArray());

        try {
            // The same frame with its checksum one too high is expected to fail with "Corrupt
            // file".
            new StreamCodec.StreamReader(new ByteArrayInputStream(frame(0, checksum(DATA) + 1, DATA)), "data.jar").copyTo(new ByteArrayOutputStream(), 16);
            fail("a wrong checksum must fail");
        } catch (IOException e) {
            assertEquals("Corrupt file", e.getMessage());
        }

        // a header of 14 bytes holds no checksum
        byte[] shortFrame = frame(0, 0, DATA);
        // The length int is big-endian, so byte 3 is its low byte and 22 becomes 14; the data is
        // then copied over the checksum field to start at offset 14.
        shortFrame[3] = 14;
        System.arraycopy(DATA, 0, shortFrame, 14, DATA.length);
        out.reset();
        new StreamCodec.StreamReader(new ByteArrayInputStream(Arrays.copyOf(shortFrame, 14 + DATA.length)), "data.jar").copyTo(out, 16);
        assertArrayEquals(DATA, out.toByteArray());
    }

    @Test
    public void encodingWithAWrongChecksumFails() throws Exception {
        final StringBuffer log = new StringBuffer();
        jiLogManager.setLogWriter("codec", new jiLogWriter() {
            public void logText(String message) { log.append(message); }
            public void logStackTrace(Throwable t) { }
            public boolean createFormattedMessage() { return true; }
        });
        try {
            // With a null state and a bad checksum, CodecException is expected, together with a
            // log line containing "is corrupted".
            StreamCodec.encodeBytes(frame(0, checksum(DATA) + 1, DATA), null, "codec");
            fail("a wrong checksum must fail");
        } catch (CodecException e) {
            assertTrue(log.toString(), log.toString().contains("is corrupted"));
        } finally {
            jiLogManager.setLogWriter("codec", null);
        }
    }

    @Test
    public void gzippedFrameWithSwappedHeaderBlocksIsInflated() throws Exception {
        byte[] zipped = valritor.zip.ZipArchive.gzip(DATA);
        // the checksum covers the data as read, after gunzip
        byte[] frame = frame(1, checksum(DATA), zipped);
        // other names than .jar and .zip read a header whose first two 9-byte blocks are swapped
        byte[] block = new byte[9];
        // Three copies swap bytes 0 to 8 with bytes 9 to 17, using block as the spare, so the
        // 9-byte ranges never overlap.
        System.arraycopy(frame, 0, block, 0, 9);
        System.arraycopy(frame, 9, frame, 0, 9);
        System.arraycopy(block, 0, frame, 9, 9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamCodec.StreamReader reader = new StreamCodec.StreamReader(new ByteArrayInputStream(frame), "data.txt");
        // copyTo is expected to return true once the gunzipped data passes the checksum.
        assertTrue(reader.copyTo(out, 16));
        assertArrayEquals(DATA, out.toByteArray());
    }
}
