/*
 * Parses the index file of one cache entry, finds the entry for a URL, and marks entries
 * incomplete in place. The constructor derives the data file path from the index path and reads
 * the header in the 602 layout (fixed fields, then strings from byte 29) or the 603–605 layout (a
 * 128-byte fixed block, then a string block). lookup hashes the URL without its query to pick a
 * bucket directory, and findEntry parses each candidate and compares full URLs. invalidate sets
 * the incomplete flag and rewrites only the fixed bytes from the current fields.
 */
package ji.upgrade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;

public class CacheEntry {
	private File indexFile = null;
	private File tempFile = null;
	/**
	 * Starts at 1 so an entry with no index file is never usable.
	 */
	private int busy = 1;
	private int incomplete = 0;
	private int forceUpdate = 0;
	private int noHref = 0;
	/**
	 * Stays -1 when no header is read, and recognised stays false with it.
	 */
	private int cacheVersion = -1;
	private boolean recognised = false;
	private int contentLength = 0;
	private int secondaryFlag = 0;
	private long lastModified = 0;
	private long expirationDate = 0;
	private String version = null;
	private String url = "";
	private String namespaceId = "";

	/**
	 * Index path minus its extension; a missing file at this path makes the entry incomplete.
	 */
	private String basePath = null;
	private String altName = null;
	private long sizeHint = 0;
	private long dataSize = 0;
	private boolean chunked = false;

	private long maxAge = 0;
	private long checkValue = 0;
	private byte flagByte = 0;
	private boolean flagX = false;
	private boolean flagY = false;
	private boolean flagZ = false;

	/**
	 * Length of the string block after the fixed block; the fields below it are only read and
	 * written back in the same slots.
	 */
	private int headerLength = 0;
	private int payloadOffset = 0;
	private int sectionA = 0;
	private int sectionC = 0;
	private int sectionD = 0;
	private int sectionE = 0;
	private int sectionF = 0;
	private int sectionG = 0;
	private int sectionH = 0;

	private PrintStream log;

	private static String indexExtension = ".idx";

	private void handleFailure(Throwable failure) {
		printError(failure);
		invalidate();
	}

	/**
	 * Marks the entry incomplete and rewrites the fixed header in place (its first 29 bytes in the
	 * 602 layout). The resource bytes are left alone, and a write failure is only logged.
	 */
	public void invalidate() {
		log("Invalidating entry url=" + url + " file=" + indexFile.getAbsolutePath());
		// Set before saving because buildHeaderBytes writes the current field values.
		setIncomplete(1);
		try {
			saveHeader();
		} catch (IOException innerError) {
			printError(innerError);
		}
	}

	private void printError(Throwable error) {
		error.printStackTrace(log);
	}

	/**
	 * Example: c/12/3f-1a.idx gives basePath c/12/3f-1a and tempFile c/12/3f-1a-temp. Any failure
	 * while loading, unchecked ones included, goes to handleFailure and invalidates the entry.
	 */
	public CacheEntry(File entry, PrintStream log) {
		this.log = log;
		String entryPath = entry.getPath();
		basePath = entryPath.substring(0, (entryPath.length() - indexExtension.length()));
		indexFile = entry;
		tempFile = new File(basePath + "-temp");
		AccessController.doPrivileged(new PrivilegedAction() {
			@Override
			public Object run() {
				try {
					loadHeader();
				} catch (Throwable t) {
					handleFailure(t);
				}
				return null;
			}
		});
	}

	public File getFile() {
		return indexFile;
	}

	public String getBasePath() {
		return basePath;
	}

	/**
	 * The temp argument is ignored; every caller opens the index file itself.
	 */
	private RandomAccessFile openFile(String mode, boolean temp) throws IOException {
		return new RandomAccessFile(indexFile, mode);
	}

	/**
	 * Reads the 602 layout sequentially, with its three strings right after byte 29. A version
	 * other than 602, a busy or incomplete entry, or a missing data file leads to invalidate,
	 * which rewrites the header on disk.
	 */
	private void readHeader() {
		RandomAccessFile raf = null;
		try {
			if (indexFile.exists()) {
				raf = openFile("r", false);
				busy = raf.read();
				setIncomplete(raf.read());
				setCacheVersion(raf.readInt());
				if (getCacheVersion() != 602 || !isUsable()) {
					// Closed and nulled first so the rewrite runs with no read handle open and
					// finally does not close it twice.
					raf.close();
					raf = null;
					invalidate();
					return;
				}
				forceUpdate = raf.read();
				noHref = raf.read();
				secondaryFlag = raf.read();
				contentLength = raf.readInt();
				lastModified = raf.readLong();
				expirationDate = raf.readLong();
				setVersion(raf.readUTF());
				url = raf.readUTF();
				namespaceId = raf.readUTF();
				if (!new File(basePath).exists()) {
					raf.close();
					raf = null;
					invalidate();
				}
			}
		} catch (IOException e) {
			if (raf != null) {
				try {
					raf.close();
					raf = null;
				} catch (IOException e0) {
					printError(e0);
				}
			}
			handleFailure(e);
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e1) {
				printError(e1);
			}
		}
	}

	/**
	 * Decodes the shared six-byte prefix from one read of up to 128 bytes to choose a layout; the
	 * file pointer then sits past the fixed block, where readPayload finds the strings. An I/O
	 * error sets incomplete in memory only. Unknown versions leave url empty, and findEntry skips
	 * them as unrecognised.
	 */
	private void loadHeader() {
		RandomAccessFile raf = null;
		try {
			if (indexFile.exists()) {
				raf = openFile("r", false);
				byte[] headerBuf = new byte[128];
				int read = raf.read(headerBuf);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(headerBuf, 0, read));
				busy = dis.readByte();
				setIncomplete(dis.readByte());
				setCacheVersion(dis.readInt());
				switch (getCacheVersion()) {
				case 605:
				case 604:
				case 603:
					readPayload(raf, dis);
					setRecognised(true);
					break;
				case 602:
					// The 602 parse opens the file again and starts over from byte 0.
					readHeader();
					setRecognised(true);
					break;
				default:
					setRecognised(false);
				}
			}
		} catch (IOException e) {
			setIncomplete(1);
			printError(e);
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e1) {
				printError(e1);
			}
		}
	}

	/**
	 * Field order mirrors buildHeaderBytes; the strings are then read from the file, not from the
	 * buffer.
	 */
	private void readPayload(RandomAccessFile raf, DataInputStream dis) throws IOException {
		forceUpdate = dis.readByte();
		noHref = dis.readByte();
		secondaryFlag = dis.readByte();
		contentLength = dis.readInt();
		lastModified = dis.readLong();
		expirationDate = dis.readLong();
		// A missing data file marks the entry incomplete in memory only.
		if (!new File(basePath).exists()) {
			setIncomplete(1);
		}
		// An incomplete entry keeps defaults for the later fields and an empty url.
		if (getIncomplete() == 1) {
			raf.close();
			return;
		}
		sizeHint = dis.readLong();
		chunked = (dis.readByte() == 1);
		headerLength = dis.readInt();
		payloadOffset = dis.readInt();
		sectionA = dis.readInt();
		sectionF = dis.readInt();
		maxAge = dis.readLong();
		dataSize = dis.readLong();
		flagByte = dis.readByte();
		sectionG = dis.readInt();
		sectionE = dis.readInt();
		flagX = (dis.readByte() == 1);
		flagY = (dis.readByte() == 1);
		sectionC = dis.readInt();
		sectionD = dis.readInt();
		flagZ = (dis.readByte() == 1);
		checkValue = dis.readLong();
		sectionH = dis.readInt();
		dis.close();
		// Example: headerLength 60 reads bytes 128 to 187 as four length-prefixed modified UTF-8
		// strings.
		if (headerLength > 0) {
			byte[] header = new byte[headerLength];
			raf.read(header);
			dis = new DataInputStream(new ByteArrayInputStream(header));
			setVersion(dis.readUTF());
			url = dis.readUTF();
			namespaceId = dis.readUTF();
			altName = dis.readUTF();
		}
	}

	/**
	 * findEntry skips entries where either flag is nonzero.
	 */
	private boolean isUsable() {
		return busy == 0 && getIncomplete() == 0;
	}

	public String getUrl() {
		return url;
	}

	void setVersion(String version) {
		if (version == null || version.equals("")) {
			this.version = null;
		} else {
			this.version = version;
		}
	}

	/**
	 * Writes inside a privileged block and closes the handle it opened; an IOException is logged,
	 * unwrapped and rethrown.
	 */
	public void saveHeader() throws IOException {
		try {
			AccessController.doPrivileged(new PrivilegedExceptionAction() {
				@Override
				public Object run() throws IOException {
					RandomAccessFile raf = null;
					try {
						raf = openFile("rw", false);
						writeHeader(raf);
					} finally {
						if (raf != null) {
							raf.close();
						}
					}
					return null;
				}
			});
		} catch (PrivilegedActionException pae) {
			printError(pae);
			if (pae.getException() instanceof IOException) {
				throw ((IOException) pae.getException());
			}
		}
	}

	/**
	 * Overwrites only the leading bytes. The strings after offset 128, or after the 29 bytes of
	 * fixed fields that the 602 layout shares, and the rest of the file stay as they are.
	 */
	private void writeHeader(RandomAccessFile raf) throws IOException {
		log("Updating header");
		if (raf != null) {
			log("Updating header: seek 0");
			raf.seek(0L);
			byte[] header = buildHeaderBytes();
			raf.write(header, 0, getCacheVersion() == 602 ? 29 : header.length);
			log("Updating header: pos after header write=" + raf.getFilePointer());
		}
	}

	/**
	 * Byte count: 29 for the fields shared with the 602 layout, 73 for the rest, 102 in all, so 26
	 * zero bytes pad it to 128.
	 */
	private byte[] buildHeaderBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeByte(busy);
		dos.writeByte(getIncomplete());
		dos.writeInt(getCacheVersion());
		dos.writeByte(forceUpdate);
		dos.writeByte(noHref);
		dos.writeByte(secondaryFlag);
		dos.writeInt(contentLength);
		dos.writeLong(lastModified);
		dos.writeLong(expirationDate);
		dos.writeLong(sizeHint);
		dos.writeByte(chunked ? 1 : 0);
		dos.writeInt(headerLength);
		dos.writeInt(payloadOffset);
		dos.writeInt(sectionA);
		dos.writeInt(sectionF);
		dos.writeLong(maxAge);
		dos.writeLong(dataSize);
		dos.writeByte(flagByte);
		dos.writeInt(sectionG);
		dos.writeInt(sectionE);
		dos.writeByte(flagX ? 1 : 0);
		dos.writeByte(flagY ? 1 : 0);
		dos.writeInt(sectionC);
		dos.writeInt(sectionD);
		dos.writeByte(flagZ ? 1 : 0);
		dos.writeLong(checkValue);
		dos.writeInt(sectionH);
		dos.flush();
		// Pad the header to a fixed 128 bytes
		if (baos.size() < 128) {
			dos.write(new byte[128 - baos.size()]);
		}
		dos.close();
		return baos.toByteArray();
	}

	private void log(String message) {
		if (log != null) {
			logTo(log, message);
		}
	}

	private static void logTo(PrintStream log, String message) {
		if (log != null) {
			log.println(message);
		}
	}

	/**
	 * Shows a subset of fields; lastModified is also rendered as a Date, read as epoch
	 * milliseconds.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("URL: " + url + "\n");
		buffer.append("incomplete: " + getIncomplete() + "\n");
		buffer.append("busy: " + busy + "\n");
		buffer.append("cache version: " + getCacheVersion() + "\n");
		buffer.append("force update: " + forceUpdate + "\n");
		buffer.append("no href: " + noHref + "\n");
		buffer.append("contentLength: " + contentLength + "\n");
		buffer.append("lastModified: " + lastModified + " [" + new Date(lastModified).toString() + "]\n");
		buffer.append("expirationDate: " + expirationDate + "\n");
		buffer.append("version: " + version + "\n");
		buffer.append("NamespaceID: " + namespaceId + "\n");
		return buffer.toString();
	}

	/**
	 * Lists bucket files whose names start with the key and end in .idx; listFiles gives null for
	 * a missing directory, which findEntry reports as no files.
	 */
	private static File[] findBucketFiles(File cacheRoot, URL url, int subdirCount, PrintStream stdLog) {
		String key = buildKey(url);
		logTo(stdLog, "Determined key as " + key);
		File bucketDir = new File(cacheRoot.getPath() + File.separator + parseBucketIndex(key, subdirCount));
		logTo(stdLog, "Determined bucket dir as " + bucketDir);
		return (File[]) AccessController.doPrivileged(new PrivilegedAction() {
			@Override
			public Object run() {
				return bucketDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						String name = pathname.getName();
						return name.startsWith(key) && name.endsWith(indexExtension);
					}
				});
			}
		});
	}

	/**
	 * Drops the trailing dash, parses the rest as hex and masks with subdirCount - 1, which equals
	 * a remainder only for power-of-two counts. Example: 1a2b- gives 6699, and 6699 & 63 = 43 with
	 * 64 buckets.
	 */
	public static int parseBucketIndex(String key, int subdirCount) {
		return (Integer.valueOf(key.substring(0, key.length() - 1), 16)).intValue() & (subdirCount - 1);
	}

	/**
	 * Example: a hash of -1 becomes -1 - MIN_VALUE = 2147483647 by wraparound, so the key is
	 * 7fffffff-.
	 */
	protected static String buildKey(URL url) {
		int hash = hashString(stripQuery(url));
		// Clear the sign bit
		if (hash < 0) {
			hash -= Integer.MIN_VALUE;
		}
		String key = Integer.toString(hash, 16);
		return key + "-";
	}

	private static String stripQuery(URL url) {
		String s = url.toString();
		int qidx = s.indexOf('?');
		if (qidx > -1) {
			return s.substring(0, qidx);
		}
		return s;
	}

	/**
	 * Returns null for a null cacheFile; otherwise searches only the bucket that the URL's hash
	 * selects.
	 */
	public static CacheEntry lookup(URL url, String reserved, File cacheFile, int subdirCount, PrintStream log) {
		if (cacheFile == null) {
			return null;
		}
		logTo(log, "Using subdir count of " + subdirCount);
		return findEntry(findBucketFiles(cacheFile, url, subdirCount, log), url, reserved, log);
	}

	/**
	 * Returns the first recognised, complete entry that is not busy, whose stored URL equals the
	 * full URL including any query. Otherwise it returns null.
	 */
	private static CacheEntry findEntry(File[] list, URL url, String reserved, PrintStream log) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				logTo(log, "Examining file: " + list[i]);
				// Parsing can rewrite a 602 file's header when it is busy or incomplete.
				CacheEntry entry = new CacheEntry(list[i], log);
				if (entry.isRecognised()) {
					if (entry.isUsable()) {
						logTo(log, "Got URL: " + entry.getUrl());
						// Bucket and name prefix ignore the query, so this exact match separates
						// entries that differ only in their query.
						if (entry.getUrl().equals(url.toString())) {
							logTo(log, "Got HIT");
							return entry;
						}
					} else {
						logTo(log, "Ignoring - busy or already incomplete");
					}
				} else {
					logTo(log, "Unable to process " + list[i] + " due to unrecognised version: " + entry.getCacheVersion());
				}
			}
		} else {
			logTo(log, "No files to examine");
		}
		return null;
	}

	/**
	 * Mixes the bits of String.hashCode with shift-add and shift-xor steps; the result depends
	 * only on the string, so keys stay stable across runs.
	 */
	protected static int hashString(String string) {
		int hash = string.toString().hashCode();
		hash += ~(hash << 9);
		hash ^= hash >>> 14;
		hash += hash << 4;
		hash ^= hash >>> 10;
		return hash;
	}

	public boolean isRecognised() {
		return recognised;
	}

	public void setRecognised(boolean recognised) {
		this.recognised = recognised;
	}

	public int getIncomplete() {
		return incomplete;
	}

	public void setIncomplete(int incomplete) {
		this.incomplete = incomplete;
	}

	public int getCacheVersion() {
		return cacheVersion;
	}

	public void setCacheVersion(int cacheVersion) {
		this.cacheVersion = cacheVersion;
	}

}
