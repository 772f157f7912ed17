/*
 * Builds zip archives for the tests: the constructor opens a stream on the file, each add appends
 * one entry, and close finishes the archive and returns its file, which must happen before any
 * loader reads it. The static helpers read a class's bytes from the class path and read whole
 * streams as bytes or UTF-8 text.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the archives the tests read, entry by entry.
 */
public class TestJars {
    private final File file;
    private final ZipOutputStream out;

    public TestJars(File file) throws IOException {
        this.file = file;
        this.out = new ZipOutputStream(new FileOutputStream(file));
    }

    public TestJars add(String name, String text) throws IOException {
        return add(name, text.getBytes("UTF-8"), false);
    }

    public TestJars add(String name, byte[] data, boolean stored) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        // ZipOutputStream needs size and CRC set ahead of putNextEntry for a stored entry;
        // deflated entries get theirs computed while writing.
        if (stored) {
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
        }
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
        return this;
    }

    public File close() throws IOException {
        out.close();
        return file;
    }

    public static byte[] classBytes(Class<?> type) throws IOException {
        // The leading slash makes the name absolute from the class path root rather than relative
        // to the type's package.
        return read(type.getResourceAsStream("/" + type.getName().replace('.', '/') + ".class"));
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until end of stream, then closes the stream it was given.
        for (int count; (count = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toByteArray();
    }

    public static String text(InputStream in) throws IOException {
        return new String(read(in), "UTF-8");
    }
}
