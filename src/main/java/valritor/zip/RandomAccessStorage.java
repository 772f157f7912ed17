/*
 * Declares a byte store with a movable position that can be read, written, sought and measured,
 * and that reports whether it is still open.
 */
package valritor.zip;

import java.io.IOException;

public interface RandomAccessStorage {

	int read(byte[] buffer) throws IOException;

	void seek(long position) throws IOException;

	void close() throws IOException;

	long getFilePointer() throws IOException;

	long length() throws IOException;

	void write(byte[] buffer) throws IOException;

	int read() throws IOException;

	boolean isOpen();

	int read(byte[] buffer, int offset, int length)
			throws IOException;

	void write(byte[] buffer, int offset, int length)
			throws IOException;
}
