/*
 * Parses zip archives by walking their local headers, switching to the central directory when a
 * header gives a zero compressed size, and can descend into stored entries that are themselves
 * zips. Archive bytes are read through RandomAccessStorage, implemented here by a file, a byte
 * array, or a window over another storage. open builds a table from entry name to EntryStream,
 * which getEntry and getInputStream consult; each EntryStream reads its bytes through a
 * RangeInputStream over the archive's current source. Deflated entries are inflated by wrapping
 * their raw bytes in a synthesized GZIP header and trailer and passing the result to
 * GZIPInputStream. The static extract methods all lead to extractFull, which lists entries, checks
 * that each target path stays under the destination, writes the files and reports progress.
 */
package valritor.zip;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import valritor.logging.jiLogManager;
import valritor.util.StringUtils;

/**
 * Reads zip archives: maps entry names to input streams and extracts entries
 * to disk. Compressed entries are inflated by framing their raw data as a GZIP
 * stream.
 */
public class ZipArchive
{
	/**
	 * Storage that all instance reads go through; null before open and after close.
	 * EntryStream.openStream() reads whatever this holds at call time, which is why reloadToFile
	 * can swap it under an existing entry table.
	 */
	private RandomAccessStorage source = null;
	/**
	 * Path given to open; openSource and reloadToFile reopen from it, and getFile wraps it.
	 */
	private String zipPath;
	/**
	 * When true, buildEntryTable also lists the entries inside stored nested zips.
	 */
	private boolean recursive = false;
	/**
	 * Chooses the table key: the full nested name, such as outer.zip!/a.txt, when true, and the
	 * bare entry name when false.
	 */
	private boolean fullPathKeys = false;
	/**
	 * Maps each key to an EntryStream. It is null until the first table build, and close only
	 * clears it rather than dropping it.
	 */
	private Hashtable entries;
    /**
     * Log channel used by every jiLogManager call from this instance and its inner streams.
     */
    private String logName;

	public ZipArchive(String logName)
	{
        this.logName = logName;
    }
    
    
    /**
     * Replaces each %XY with the char whose code is hex XY, reading the digits from an upper-cased
     * copy so lowercase hex also works; other chars pass through. Example "a%2Fb": '2' gives
     * 50-48=2, and 'F' gives 70-48=22, minus 7 is 15, so 2*16+15=47, which is '/'. Any exception,
     * such as a '%' too near the end, is swallowed and the text decoded up to that point is
     * returned; null returns an empty string.
     */
    private static final String urlDecode(String input)
    {
    	String decoded = "";
    	
    	try
    	{
	    	if (input != null)
	    	{
		    	char[] c = input.toCharArray(), cu = input.toUpperCase().toCharArray();
				
				for (int i=0; i<c.length; i++)
				{
					if (c[i] == '%')
					{
						i++;
						int num1 = ((int) cu[i] & 0xFF) - 48;
						i++;
						int num2 = ((int) cu[i] & 0xFF) - 48;
						if (num1 > 9) num1 -= 7;
						if (num2 > 9) num2 -= 7;
						// The decoded char overwrites the slot of the second digit; i already
						// points there, so the loop resumes after the escape.
						c[i] = (char) (num1*16 + num2);
					    decoded += c[i];
					}
					else
					{
					    decoded += c[i];
					}
				}
	    	}
    	}
    	catch (Exception e) {}
    	
    	return decoded;
    }


	/**
	 * This returns the path up to and including its last separator. It returns "" when there is
	 * no separator, or when the only one is at index 0.
	 */
	private static final String parentDirectory(String fullPath)
	{
		int pos = 0;
		String directory = "";
		String separator = File.separator;
		
		// Scans backward for the last '/', '\\' or platform separator; pos ends at -1 when none is
		// found. Example: "out/a/b.txt" gives "out/a/".
		for (pos = fullPath.length()-1; pos >= 0; pos--)
		{
			if (fullPath.charAt(pos) == '/' || fullPath.charAt(pos) == '\\' || fullPath.charAt(pos) == separator.charAt(0)) break;
		}
		
		if (pos > 0) directory = fullPath.substring(0, pos+1);
		
		return directory;
	}
	
		
    /**
     * Inflates a whole GZIP byte array; input.length only sizes the buffers. See gunzipStream for
     * the result when sw is given.
     */
    public static final byte[] gunzip(byte[] input, RandomAccessStorage sw) throws Exception
    {
        return gunzipStream(new ByteArrayInputStream(input), sw, input.length);
    }
    
    
    /**
     * With sw set, inflated bytes go straight to sw in chunks of at most 100240 bytes, and a
     * one-byte array is returned, so the caller reads the real result from sw. Without sw,
     * everything is collected in memory and returned. prefSize sizes buffers but does not limit
     * output. On success both streams are closed.
     */
    private static final byte[] gunzipStream(InputStream in, RandomAccessStorage sw, int prefSize) throws Exception
    {
        GZIPInputStream zip = null;
        byte[] gunzipped = null;
        zip = new GZIPInputStream(in);
            
        if (sw != null)
        {
            byte[] buffer = new byte[Math.min(prefSize, 100240)];
            int len;
            
            while ((len = zip.read(buffer)) > 0)
            {
            	sw.write(buffer, 0, len);
            }
            
            zip.close();
            in.close();
            gunzipped = new byte[1];
        }
        else
        {
            ByteArrayOutputStream bao = new ByteArrayOutputStream(prefSize);
            byte[] buffer = new byte[prefSize];
            int len;
            
            while ((len = zip.read(buffer)) > 0)
            {
                bao.write(buffer, 0, len);
            }
            
            zip.close();
            in.close();
            gunzipped = bao.toByteArray();
            bao.close(); zip = null; bao = null;
        }
        
        return gunzipped;
    }


	/**
	 * This function opens a zip file for reading and maps the entry names
	 * to input streams.
	 * @param zipFile
	 * @param buildEntryTableNow
	 * @param keepInMemory
	 * @param includeNested
	 * @param useFullPathKeys
	 * @throws IOException
	 */
	public final void open(String zipFile, boolean buildEntryTableNow, boolean keepInMemory, boolean includeNested, boolean useFullPathKeys) throws IOException
	{
		// Reopening releases the previous source and clears the old table first.
		if (source != null) close();
		zipPath = zipFile; recursive = includeNested; fullPathKeys = useFullPathKeys;
		
		openSource(keepInMemory);
		// This is the only place a table is built, so with buildEntryTableNow false, getEntry,
		// hasEntry and getInputStream return null or false until a later open builds one.
		if (buildEntryTableNow) entries = buildEntryTable();
	}
	
	
	/**
	 * Memory mode reads the whole file into a ByteArraySource, whose isOpen is true, which selects
	 * the interleaved branch of readCentralDirectory. Otherwise a read-only FileSource reads from
	 * disk on demand.
	 */
	private final void openSource(boolean loadToMemory) throws IOException
	{
		if (loadToMemory)
		{
			File file = new File(zipPath);
			byte[] fileContent = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			in.read(fileContent);
			source = new ByteArraySource(fileContent);
            in.close();
		}
		else
		{
			source = new FileSource(zipPath, "r");
		}
	}
	
	
	/**
	 * This function closes a zip file open for reading and clears the entry
	 * mapping of input streams. It is only safe to call a close after you are
	 * done with all the entries. Alternatively, you can turn off entry table generation
	 * on open.
	 */
	public final void close()
	{
		// A second call only logs and clears an already empty table, since source is null by then.
		if (jiLogManager.isTrace(jiLogManager.TRACE_PRO))
        {
            jiLogManager.logText(logName, "Closing zip file " + zipPath);
        }
		if (entries != null) entries.clear();
		// A close failure is printed, not thrown, and source is still set to null.
		if (source != null)  {try { source.close(); } catch (IOException x) { x.printStackTrace(); }}
		source = null;		
	}

	
	/**
	 * Compresses through a 1 KB buffer. The GZIP stream is closed before toByteArray, so the
	 * trailer holding the CRC and length is already in the output.
	 */
	public static final byte[] gzip(byte[] bytes) throws Exception
	{
		GZIPOutputStream zip = null;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		zip = new GZIPOutputStream(bao);
		int bytesRead;
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		byte[] buf = new byte[1024];
		while( ( bytesRead = bais.read( buf ) ) >= 0 )
		{
			zip.write( buf, 0, bytesRead );
		}
		bais.close();
		zip.close();
		byte[] zbytes = bao.toByteArray();
		bao.close(); zip = null; bais = null; bao = null; buf = null; bytes = null;
		return zbytes;
	}
	
	
	/**
	 * Decodes four bytes little-endian, as zip headers store them: bytes 50 4B 03 04 give
	 * 0x04034B50. A short read leaves the missing high bytes at zero rather than failing.
	 */
	private static int readInt(RandomAccessStorage tis) throws Exception
	{
		int val = 0;
		byte[] buffer = new byte[4];
		tis.read(buffer);
		
		val |= ((int) (buffer[3] & 0xFF)) << 24;
		val |= ((int) (buffer[2] & 0xFF)) << 16;
		val |= ((int) (buffer[1] & 0xFF)) << 8;
		val |= ((int) buffer[0] & 0xFF);
		
		buffer = null;
		
		return val;
	}
	
	
	/**
	 * Little-endian two-byte value kept unsigned: bytes FF 00 give 255 and 00 80 give 32768, never
	 * a negative number.
	 */
	private static int readShort(RandomAccessStorage tis) throws Exception
	{
		int val = 0;
		byte[] buffer = new byte[2];
		tis.read(buffer);
		val |= ((int) (buffer[1] & 0xFF)) << 8;
		val |= ((int) buffer[0] & 0xFF);
		
		buffer = null;
		return val;
	}
	
	
	/**
	 * Reads a local header whose signature the caller has already consumed, so offset is the
	 * position just past the signature. Name and extra are read in place, and the pointer is
	 * always left at dataOffset on return, ready for the caller to skip the data. With
	 * detectNested, a stored entry over 22 bytes whose data starts with the local-header signature
	 * is flagged nested.
	 */
	private static final ZipEntry readEntry(RandomAccessStorage tis, ZipEntry parent, boolean detectNested) throws Exception
	{
		ZipEntry entry = new ZipEntry();
		entry.parent = parent;
		entry.offset = (int) tis.getFilePointer();
		
		entry.versionNeeded = readShort(tis);
		entry.flags = readShort(tis);
		entry.method = readShort(tis);
		entry.modTime = readShort(tis);
		entry.modDate = readShort(tis);
		entry.crc = readInt(tis);
		entry.compressedSize = readInt(tis);
		entry.size = readInt(tis);
		entry.nameLength = readShort(tis);
		entry.extraLength = readShort(tis);
		
		if (entry.nameLength > 0) 
        {
        	byte[] buf = new byte[entry.nameLength];
			tis.read(buf);
			// Name bytes are decoded with the platform default charset.
			entry.name = new String(buf);
        }
		
		if (entry.extraLength > 0)
		{
			entry.extra = new byte[entry.extraLength];
			tis.read(entry.extra);
		}
		
		entry.dataOffset = (int) tis.getFilePointer();
		
		entry.nested = false; // default setting
		if (detectNested && entry.method == 0)
		{
			// detect stored zips embedded in this entry
			if (entry.size > 22)
            {
            	// Peeks at the first four data bytes; sigType 0 means they match the local-header
            	// signature.
            	if (readSignature(tis) == 0) entry.nested = true;
            }
			tis.seek(entry.dataOffset);	// reset to start
		}
		
		return entry;
	}
	
	
	/**
	 * Reads four bytes and classifies them: 0 is a local file header, 1 a data descriptor, 2 a
	 * central directory header, 3 the end of central directory record, and -1 anything else. The
	 * bytes are consumed whatever the result, so a caller that only peeks must seek back.
	 */
	private static final int readSignature(RandomAccessStorage tis) throws Exception
	{
		int signature = readInt(tis);
		int sigType = -1;
		
		if (signature == 0x4034b50)
		{
			sigType = 0;
		}
		else if (signature == 0x8074b50)
		{
			sigType = 1;
		}
		else if (signature == 0x2014b50)
		{
			sigType = 2;
		}
		else if (signature == 0x6054b50)
		{
			sigType = 3;
		}
		
		return sigType;
	}
	
	
	/**
	 * Reads the CRC and both sizes that follow a data-descriptor signature; scanEntries uses it
	 * only to move past them.
	 */
	private static final DataDescriptor readDataDescriptor(RandomAccessStorage tis) throws Exception
	{
		DataDescriptor dd = new DataDescriptor();
		dd.offset = (int) tis.getFilePointer();
		dd.crc = readInt(tis);
		dd.compressedSize = readInt(tis);
		dd.size = readInt(tis);
		return dd;
	}
	
	
	/**
	 * Reads a central record after its signature: fixed fields, then name, extra and comment,
	 * leaving the pointer at the next record. localHeaderOffset is where readCentralDirectory
	 * seeks to find the matching local header.
	 */
	private static final CentralDirEntry readCentralDirEntry(RandomAccessStorage tis) throws Exception
	{
		CentralDirEntry entry = new CentralDirEntry();
		
		entry.versionMadeBy = readShort(tis);
		entry.versionNeeded = readShort(tis);
		entry.flags = readShort(tis);
		entry.method = readShort(tis);
		entry.modTime = readShort(tis);
		entry.modDate = readShort(tis);
		entry.crc = readInt(tis);
		entry.compressedSize = readInt(tis);
		entry.size = readInt(tis);
		entry.nameLength = readShort(tis);
		entry.extraLength = readShort(tis);
		entry.commentLength = readShort(tis);
		entry.diskStart = readShort(tis);
		entry.internalAttrs = readShort(tis);
		entry.externalAttrs = readInt(tis);
		entry.localHeaderOffset = readInt(tis);
		
		if (entry.nameLength > 0) 
        {
			byte[] buf = new byte[entry.nameLength];
			tis.read(buf);
			entry.name = new String(buf); 
        }
			
		if (entry.extraLength > 0)
		{
			entry.extra = new byte[entry.extraLength];
			tis.read(entry.extra);
		}
		
		if (entry.commentLength > 0) 
        {
			byte[] buf = new byte[entry.commentLength];
			tis.read(buf);
			entry.comment = new String(buf);
        }
		
		return entry;
	}
	
	
	/**
	 * Reads the end record after its signature. scanEntries calls it only to move past the record;
	 * readCentralDirectory reads the fields it needs by itself.
	 */
	private static final EndOfCentralDir readEndRecord(RandomAccessStorage tis) throws Exception
	{
		EndOfCentralDir ee = new EndOfCentralDir();
		ee.diskNumber = readShort(tis);
		ee.centralDirDisk = readShort(tis);
		ee.entriesOnDisk = readShort(tis);
		ee.totalEntries = readShort(tis);
		ee.centralDirSize = readInt(tis);
		ee.centralDirOffset = readInt(tis);
		ee.commentLength = readShort(tis);
		
		if (ee.commentLength > 0) 
        {
			byte[] buf = new byte[ee.commentLength];
			tis.read(buf);
			ee.comment = new String(buf); 
        }
		
		return ee;
	}


	/**
	 * Top-level entries only; nested zips are not opened.
	 */
	public static final ZipEntry[] listEntries(String jarFile) throws IOException
	{
		return listEntries(jarFile, false);
	}
	
	
	/**
	 * Opens its own read-only FileSource and closes it in finally, so the returned entries carry
	 * offsets but no open storage. Returns null when the scan fails or the central directory can't
	 * be found.
	 */
	public static final ZipEntry[] listEntries(String jarFile, boolean detectNested) throws IOException
	{
		RandomAccessStorage stream = null;
		
		try
		{
			stream = new FileSource(jarFile, "r");
			return readEntries(stream, detectNested);
		}
		finally
		{
			if (stream != null) stream.close(); stream = null;
		}
	}
	
	
	/**
	 * Any exception is printed and turned into null, so callers get null both for a missing
	 * central directory and for a read error.
	 */
	private static final ZipEntry[] readEntries(RandomAccessStorage tis, boolean detectNested)
	{
		Vector entryList = null;
		
		try
		{
			entryList = scanEntries(tis, detectNested, null);
			if (entryList == null) return null;
			
			ZipEntry[] entries = new ZipEntry[entryList.size()];
			for (int ix=0; ix<entryList.size(); ix++)
			{
				entries[ix] = (ZipEntry) entryList.elementAt(ix);
			}
			
			entryList.clear();
			entryList = null;
			return entries;
		}
		catch (Exception x) { x.printStackTrace(); }
		
		return null;
	}


    /**
     * Walks records from the current position. It collects local headers and skips descriptors,
     * central records and end records until the end of storage or an unknown signature. Nested
     * entries are appended right after their parent. If a header forces the central directory,
     * everything collected so far is discarded and readCentralDirectory supplies the list, which
     * may be null.
     */
    private static Vector scanEntries(RandomAccessStorage tis, boolean detectNested, ZipEntry parent) throws IOException, Exception
    {
        Vector entryList = new Vector();
        boolean useCentralDirectory = false;
        
        while (tis.getFilePointer() < tis.length() && !useCentralDirectory)
		{
			int signature = readSignature(tis); 
			
			switch (signature)
			{
				case 0:
					ZipEntry entry = readEntry(tis, parent, detectNested);
					if (entry == null) continue;
					
					// With a zero compressed size the scan can't tell where the data ends, so for
					// headers needing version 20 or later it switches to the central directory.
					// continue rechecks the loop condition, which now ends the loop.
					if (entry.compressedSize == 0 && entry.versionNeeded >= 20)
					{
						useCentralDirectory = true;
						continue;
					}
					
					entryList.addElement(entry);
					
					if (detectNested)
					{
						// readNestedEntries restores the pointer, so the seek below still starts
						// from this entry's dataOffset.
						Vector newEntries = readNestedEntries(tis, entry);
						if (newEntries != null) entryList.addAll(newEntries);
					}

					// Jumps over the entry data to where the next signature should be.
					tis.seek(tis.getFilePointer() + entry.compressedSize);
					break;
					
				case 1:
					readDataDescriptor(tis);
					break;
					
				case 2:
					readCentralDirEntry(tis);
					break;
					
				case 3:
					readEndRecord(tis);
					break;
					
				default: // case -1 falls to here
					// Unknown bytes end the scan by moving to the end of storage.
					tis.seek(tis.length());
			}
		}
		
		if (useCentralDirectory)
		{
			entryList = readCentralDirectory(tis, parent, detectNested);
			if (entryList == null) return null;
		}
        
        return entryList;
    }
    
    
    /**
     * For an entry flagged nested, scans its data through a SubSource window, so positions found
     * inside are relative to the parent's dataOffset and each found entry records parent. Deeper
     * nesting is followed because the inner scan also detects nested entries. The outer pointer is
     * restored; a non-nested entry yields null.
     */
    private static Vector readNestedEntries(RandomAccessStorage tis, ZipEntry parent) throws FileNotFoundException, IOException, Exception
    {
        Vector newEntries = null;
        
        if (parent.nested)
        {
            long savedOffset = tis.getFilePointer();
            RandomAccessStorage wrapper = new SubSource(tis, parent.dataOffset, parent.size);
            newEntries = scanEntries(wrapper, true, parent);
            tis.seek(savedOffset);
        }
        
        return newEntries;
    }
	
	
	/**
	 * Finds the end record by probing backward one byte at a time, from 22 bytes before the end
	 * down to 40 bytes before it. Example: a 1000-byte file is probed at offsets 978 down to 960,
	 * so an archive comment longer than 18 bytes puts the record out of reach and null is
	 * returned. Files of 22 bytes or fewer also give null. Each local entry takes its crc and
	 * sizes from the central record.
	 */
	private static final Vector readCentralDirectory(RandomAccessStorage stream, ZipEntry parent, boolean detectNested) throws Exception
	{
		long fileLen = stream.length();
		long offset = fileLen - 22; // latest possible offset of the end record
		int signature, signOffset = -1;
		
		if (offset > 0)
		{
			long limit = fileLen - 40; // lowest offset searched
			if (limit < 0) limit = 0;
			
			do
			{
				stream.seek(offset);
				signature = readSignature(stream);
				offset--;
			} while (offset >= limit && signature != 3);
			
			if (signature != 3) return null; // cannot find central dir
			
			// Skips the two disk-number fields.
			readInt(stream);			 	// trash 4 bytes
			// Skips the count of entries on this disk; the total count follows.
			readShort(stream);			 	// trash 2 bytes
			int entryCount = readShort(stream);
			// Skips the central directory size.
			readInt(stream);			 	// trash 4 bytes
			stream.seek(readInt(stream));	// read central dir position
			
			// Only ByteArraySource reports open. For that source each central record is read and
			// the local header visited in turn, saving the position in nextRecord. A file source
			// reads the whole directory first and then visits the local headers.
			if (stream.isOpen())
			{
				Vector entryList = new Vector();
				long nextRecord = stream.getFilePointer();
				
				for (int ix=0; ix<entryCount; ix++)
				{
					stream.seek(nextRecord);
					// A record without the central signature makes the whole listing null.
					if (readSignature(stream) != 2) return null;
					CentralDirEntry cdEntry = readCentralDirEntry(stream);
					nextRecord = stream.getFilePointer();
					stream.seek(cdEntry.localHeaderOffset);
					
					// A central record whose local header lacks the local signature is left out
					// without error.
					if (readSignature(stream) == 0)
					{
						ZipEntry entry = readEntry(stream, parent, detectNested);
						entry.crc = cdEntry.crc;
						entry.compressedSize = cdEntry.compressedSize;
						entry.size = cdEntry.size;
						entryList.addElement(entry);
						
						if (detectNested)
						{
							Vector newEntries = readNestedEntries(stream, entry);
							if (newEntries != null) entryList.addAll(newEntries);
						}
					}
				}
				
				return entryList;
			}
			else
			{
				Vector centralDir = new Vector();
				
				for (int ix=0; ix<entryCount; ix++)
				{
					if (readSignature(stream) != 2) return null;
					CentralDirEntry cdEntry = readCentralDirEntry(stream);
					centralDir.addElement(cdEntry);
				}
				
				Vector entryList = new Vector();
				
				for (int ix=0; ix<entryCount; ix++)
				{
					CentralDirEntry cdEntry = (CentralDirEntry) centralDir.elementAt(ix);
					stream.seek(cdEntry.localHeaderOffset);
					
					if (readSignature(stream) == 0)
					{
						ZipEntry entry = readEntry(stream, parent, detectNested);
						entry.crc = cdEntry.crc;
						entry.compressedSize = cdEntry.compressedSize;
						entry.size = cdEntry.size;
						entryList.addElement(entry);
						
						if (detectNested)
						{
							Vector newEntries = readNestedEntries(stream, entry);
							if (newEntries != null) entryList.addAll(newEntries);
						}
					}
				}
				
				return entryList;
			}
		}

		return null;
	}
	
	
	/**
	 * Read-only window of length bytes starting at offset in another storage, used to scan a
	 * nested zip in place. Positions are translated in both directions, and reads stop at the
	 * window end. It moves the pointer of the underlying storage, so callers restore it, as
	 * readNestedEntries does.
	 */
	static class SubSource implements RandomAccessStorage
	{
		private RandomAccessStorage source;
		private long offset, length;
		
		public SubSource(RandomAccessStorage raw, long offset, long length) throws FileNotFoundException
		{
			source = raw;
			this.offset = offset;
			this.length = length;
			
			try
			{
				// Positions the shared source at the window start; any failure surfaces as
				// FileNotFoundException.
				seek(0);
			}
			catch (IOException e) { throw new FileNotFoundException(); }
		}
		
		public int read(byte[] buf) throws IOException
		{
			return read(buf, 0, buf.length);
		}
		
		
		public void seek(long pos) throws IOException
		{
			source.seek(offset + pos);
		}
		
		
		/**
		 * The underlying storage stays open.
		 */
		public void close() throws IOException
		{
			// Closing only rewinds to the start of the range.
			seek(0);
		}
		
		
		public long getFilePointer() throws IOException
		{
			return (source.getFilePointer() - offset);
		}
		
		
		public long length() throws IOException
		{
			return length;
		}
		
		public void write(byte[] buf) throws IOException
		{
			// Writes are refused; the window is read-only.
			throw new IOException();
		}
		
		public int read() throws IOException
		{
			// Bounded at the window end so reads don't run into bytes beyond the nested data.
			if (getFilePointer() >= length) return -1;
			return source.read();
		}
		

		public boolean isOpen()
		{
			return source.isOpen();
		}
		
		
		public int read(byte buf[],int off,int len) throws IOException
		{
			if (getFilePointer() >= length) return -1;
			// Example: length 100, pointer 90 and len 64 give a read of 10 bytes.
			long limit = Math.min(len, length - getFilePointer());
			return source.read(buf, off, (int) limit);
		}
		
		
		public void write(byte buf[], int off, int len) throws IOException
		{
			throw new IOException();
		}
	}
	
	
	/**
	 * Fields of the end record in file order; filled only by readEndRecord.
	 */
	static class EndOfCentralDir
	{
		int diskNumber;
		int centralDirDisk;
		int entriesOnDisk;
		int totalEntries;
		int centralDirSize;
		int centralDirOffset;
		int commentLength;
		String comment;
	}
	
	/**
	 * CRC and sizes from a data descriptor, with the position after its signature.
	 */
	static class DataDescriptor
	{
		int offset;
		int crc;
		int compressedSize;
		int size;
	}
	
	
	/**
	 * Fields of one local header plus nesting links. offset and dataOffset are relative to the
	 * containing storage: the file for top-level entries, or the parent's data window for nested
	 * ones.
	 */
	public static class ZipEntry
	{
		int offset;
		int versionNeeded;
		int flags;
		int method;
		int modTime;
		int modDate;
		int crc;
		int compressedSize;
		int size;
		int nameLength;
		int extraLength;
		public String name;
		byte[] extra;
		boolean nested;
		int dataOffset;
		ZipEntry parent;
		
		/**
		 * Absolute data position, found by adding each ancestor's dataOffset. Example: a parent
		 * whose data starts at 1000 and a child with dataOffset 50 give 1050.
		 */
		public int getDataOffset()
		{
			int offset = dataOffset;
			if (parent != null) offset += parent.getDataOffset();
			return offset;
		}
		
		
		/**
		 * Joins ancestor names with "!/", for example "lib/inner.zip!/a.txt".
		 */
		public String getFullName()
		{
			String fullName = name;
			
			if (parent != null)
			{
				String pname = parent.getFullName();
				fullName = pname + "!/" + fullName;
			}
			
			return fullName;
		}
	}
	
	
	/**
	 * Fields of one central directory record in file order; readCentralDirectory uses crc, sizes
	 * and localHeaderOffset.
	 */
	static class CentralDirEntry
	{
		int versionMadeBy;
		int versionNeeded;
		int flags;
		int method;
		int modTime;
		int modDate;
		int crc;
		int compressedSize;
		int size;
		int nameLength;
		int extraLength;
		int commentLength;
		int diskStart;
		int internalAttrs;
		int externalAttrs;
		int localHeaderOffset;
		String name, comment;
		byte[] extra;
	}


	/**
	 * Writes the static blockTrace flag of jiLogManager, so it affects all logging through that
	 * class, not only this archive. extractFull saves the flag and restores it.
	 */
	private static void setTraceBlocked(boolean blockTrace)
	{
		jiLogManager.blockTrace = blockTrace;
	}


	private static boolean isTraceBlocked()
	{
		return jiLogManager.blockTrace;
	}

	
	/**
	 * Writes crc and then size as two little-endian 32-bit values, the layout of a GZIP trailer.
	 * Example: crc 0x12345678 gives bytes 78 56 34 12.
	 */
	private static void writeInts(byte[] buf, int posn, int crc, int size)
	{
		buf[posn++] = (byte) (crc         & 0xFF);
		buf[posn++] = (byte) ((crc & 0xFF00) >> 8 );
		buf[posn++] = (byte) ((crc & 0xFF0000) >> 16 );
		buf[posn++] = (byte) ((long) (crc & 0xFF000000L) >> 24L );
		buf[posn++] = (byte) (size       & 0xFF);
		buf[posn++] = (byte) ((size & 0xFF00) >> 8 );
		buf[posn++] = (byte) ((size & 0xFF0000) >> 16 );
		buf[posn++] = (byte) ((long) (size & 0xFF000000L) >> 24L );
	}


	/**
	 * Builds a 10-byte GZIP header: the two GZIP identification bytes, the zip method as
	 * compression method, zero flags and time, then fixed final bytes. With zero flags no optional
	 * fields follow, so the entry's raw data comes straight after. GZIPInputStream accepts only
	 * method 8, deflate.
	 */
	private static void writeGzipHeader(byte[] header, int method)
	{
		header[0] = (byte) 31;
		header[1] = (byte) 139;
		header[2] = (byte) method;
		header[3] = 0;
		header[4] = 0;
		header[5] = 0;
		header[6] = 0;
		header[7] = 0;
		header[8] = 0;
		header[9] = 27;
	}
	
	
	/**
	 * Copies the inflated content of an entry to the output stream. A read or write failure is
	 * passed on to the caller.
	 */
	public final void copyEntry(RandomAccessStorage stream, ZipEntry ze, OutputStream os) throws IOException
	{
		try
		{
			// A null entry writes nothing and returns normally.
			if (ze != null)
			{

                // The EntryStream is built from ze alone and reads from the stream argument, not
                // from this archive's own source.
                EntryStream en = new EntryStream(ze);
                InputStream is = en.openStream(stream);
                
                try
                {
                    byte[] byteArray = new byte[16384];
                    int bytesRead;

                    while ( ( bytesRead = is.read( byteArray ) ) != -1 )
                    {
                        os.write( byteArray, 0, bytesRead );
                    }

                }
                finally
                {
                    // Only the entry stream is closed; os stays open for the caller.
                    is.close();
					is = null; en = null;
                }
			}
		}
        catch (Exception e) { e.printStackTrace(); throw e; }
	}

	
    /**
     * A RandomAccessFile used as storage. isOpen returns false, which selects the branch of
     * readCentralDirectory that reads the whole directory first.
     */
    public static class FileSource extends RandomAccessFile implements RandomAccessStorage
	{
		public FileSource(String filename, String mode) throws FileNotFoundException
		{
			super(filename, mode);
		}

		public boolean isOpen() { return false; }
	}
	
	
	/**
	 * Storage over a caller's array, read and written in place. Reads and writes stop at the array
	 * end, and a read at the end returns 0 rather than -1.
	 */
	public static class ByteArraySource implements RandomAccessStorage
	{
		long position = 0, size = 0;
		byte[] data = null;
		
		public ByteArraySource(byte[] raw) throws FileNotFoundException
		{
			if (raw == null) throw new FileNotFoundException("null byte array");
			data = raw; size = data.length;
		}
		
		public int read(byte[] buf) throws IOException
		{
			return read(buf, 0, buf.length);
		}
		
		
		public int read(byte buf[],int off,int len) throws IOException
		{
			int availLen = (int) Math.min(len, data.length - position);
            System.arraycopy(data, (int) position, buf, off, availLen);
            position += availLen;
            return availLen;
		}
		

		public void seek(long pos) throws IOException
		{
			// Accepts any position without checking it against the length.
			position = pos;
		}
		
		public void close() throws IOException {}

		public int read() throws IOException
		{
			// No bounds check here, so callers must keep position below the array length.
			byte b = data[(int) position];
			position++;
			return b & 0xFF;
		}
		
		public long getFilePointer() throws IOException
		{
			return position;
		}

		public long length() throws IOException
		{
			return size;
		}

		public void write(byte[] buf) throws IOException
		{
			write(buf, 0, buf.length);
		}
		
		public boolean isOpen()
		{
			return true;
		}
		
		
		public void write(byte buf[], int off, int len)
		{
			int availLen = (int) Math.min(len, data.length - position);
            System.arraycopy(buf, off, data, (int)position, availLen);
            position += availLen;
		}
	}
	
	
	/**
	 * InputStream over the byte range from offset to offset+length of a storage. It keeps its own
	 * position and seeks before each read, so several streams can share one storage. Reads lock on
	 * the storage so a seek and its read stay together.
	 */
	public final class RangeInputStream extends InputStream
	{
		private RandomAccessStorage source;
		private long position;
        private long end;
        private long markPosition;

		public RangeInputStream(RandomAccessStorage source, long offset, long length) throws IOException
		{
			this.source = source;
			this.position = offset; this.end = position + length; this.markPosition = 0;
            this.source.seek(position);
		}

		public int available()
		{
			// Bytes left in the range; this also caps every bulk read.
			return (int) (end - position);
		}
	
		/**
		 * Leaves the shared storage open.
		 */
		public void close() {}
		
		
		public int read() throws IOException
		{
			synchronized (source)
			{
				if (position < end)
				{
					source.seek(position);
					position++;
					return source.read();
				}
				else return -1;
			}
		}

        
		public int read(byte[] buff, int offset, int len) throws IOException
		{
            int bytesRead = -1;
            
            // Example: with 10 bytes left and len 4096, at most 10 bytes are read; at the end -1
            // is returned without touching the storage.
            if (len > available()) len = available();
            
            if (available() > 0)
            {
                synchronized (source)
                {
                    source.seek(position);
                    bytesRead = source.read(buff, offset, len);
                }
            }

            // Position advances only by the bytes actually read.
            if (bytesRead > 0) position += bytesRead;
            
			return bytesRead;
		}

        
		public long skip(long n) throws IOException
		{
			// Never skips past the range end.
			long actualSkip = Math.min(n, available());
			position += actualSkip;
            source.seek(position);
            return actualSkip;
		}
		
        
        public synchronized void mark(int n)
        {
            // readlimit is ignored; any number of bytes may be read before reset.
            markPosition = position;
        }
        
        public synchronized void reset() throws IOException
        {
            position = markPosition;
            source.seek(position);
        }

		public boolean markSupported()
		{
			return true;
		}
	}
    
    
    /**
     * Wraps stream input with a GZIP header and trailer.
     */
    private class GzipFramingInputStream extends FilterInputStream
    {
        /**
         * Header and trailer are in-memory streams served before and after the wrapped bytes; each
         * returns -1 once used up.
         */
        InputStream headerStream;
        InputStream trailerStream;
        
        public GzipFramingInputStream(InputStream in, int method, int crc, int size)
        {
            super(in);
            headerStream = gzipHeader(method);
            trailerStream = trailer(crc, size);            
        }
        
        
        private InputStream gzipHeader(int method)
    	{
    		byte[] header = new byte[10];
    		writeGzipHeader(header, method);
    		return new ByteArrayInputStream(header);
        }       
        
        
        /**
         * The trailer carries the entry's CRC and uncompressed size, which GZIPInputStream checks
         * after inflating, so a mismatch surfaces as an exception at the end of the entry.
         */
        private InputStream trailer(int crc, int size)
    	{
    		byte[] buf = new byte[8];
    		writeInts(buf, 0, crc, size);
    		return new ByteArrayInputStream(buf);
    	}
        
    	
    	/**
    	 * Skips across header, body and trailer in that order.
    	 */
    	public long skip(long n) throws IOException
        {
            long skipped = headerStream.skip(n);
    		if (skipped < n) skipped += super.skip(n - skipped);
            if (skipped < n) skipped += trailerStream.skip(n - skipped);
            return skipped;
    	}
    	
        
    	/**
    	 * Each call returns bytes from one part only: header bytes until the header is used up,
    	 * then body bytes, then trailer bytes, and -1 once all three are exhausted.
    	 */
    	public int read(byte[] b, int off, int len) throws IOException
        {
    	    if (b == null)
    	    {
    		    throw new NullPointerException();
    	    }
    	    else if ((off<0) || (off>b.length) || (len<0) || ((off+len)>b.length) || ((off+len)<0))
    	    {
    	    	throw new IndexOutOfBoundsException();
    	    }
    	    else if (len==0)
    	    {
    	    	return 0;
    	    }
    	    
    		int c=0, availv = 0;
    		
    		if ((c =headerStream.read(b, off, len)) == -1)
    		{
                if (c<len && c!=-1)
                {
                    off +=c;
                    len -=c;
                    availv +=c;
                }
                
    			if ((c = super.read(b, off, len)) == -1)
                {
                    if (c<len && c!=-1)
                    {
                        off +=c;
                        len -=c;
                        availv +=c;
                    }
    				
                    if ((c =trailerStream.read(b, off, len)) == -1) return -1;
    				availv +=c;
                }
    		}
    		
    		return c;
    	}
    	
        
    	/**
    	 * Single-byte reads follow the same order: header, then body, then trailer.
    	 */
    	public int read() throws IOException
        {
            int c;
            
        	if ((c =headerStream.read()) == -1)
            {
                    c =super.read();
            }
            
			if (c == -1)
			{
				c =trailerStream.read();
			}
            
			return c;
    	}
		
        
        /**
         * Counts only body bytes, not the header or trailer bytes still to be read.
         */
        public int available() throws IOException
        {
            return super.available();
        }
        
        
        public synchronized void mark(int readlimit)
        {
            super.mark(readlimit);
        }
        
        
        public synchronized void reset() throws IOException
        {
            super.reset();
        }
        
    }
	
	
	/**
	 * Snapshot of an entry's name, method, sizes, CRC and absolute data offset, taken at
	 * construction. It holds no storage, so each openStream call returns a new stream with its own
	 * position.
	 */
	public class EntryStream
	{
		int method;
		int crc;
		int compressedSize;
		int size;
		String name;
		int offset;
		
		public EntryStream(ZipEntry entry)
		{
			name = entry.getFullName();
			method = entry.method; 
            // The absolute offset lets a nested entry read straight from the outer storage.
            offset = entry.getDataOffset(); 
            compressedSize = entry.compressedSize; 
			crc = entry.crc; 
            size = entry.size;
		}
		
		
		/**
		 * Returns a stream for this entry, read from the archive's own source.
		 * @throws IOException
		 */
		public InputStream openStream() throws IOException
		{
            // This uses the archive's current source, so after close or reloadToFile streams read
            // from whatever source is then open.
            return openStream(source);
		}


		public InputStream openStream(RandomAccessStorage source) throws IOException
		{
			return openStream(source, false);
		}

		
		/**
		 * Returns a stream for this entry
		 * @param source
		 * @param binaryEntry if true, compressed data is returned GZIP-framed but not inflated
		 * @throws IOException
		 */
		public InputStream openStream(RandomAccessStorage source, boolean binaryEntry) throws IOException
		{
			if (jiLogManager.isTrace(jiLogManager.TRACE_LOAD))
			{
				jiLogManager.logText(logName, "Retrieving file " + name + " with compression "+method+" uncompressed size: "+size+" compressed size "+compressedSize);
			}
            
            // Compressed entries are framed as GZIP; stored entries are streamed as-is
			
			if (method != 0)
            {
                // Reads exactly compressedSize raw bytes from the data start.
                InputStream is = new RangeInputStream(source, offset, compressedSize);
                
				is = new BufferedInputStream(is, 16*1024);
				is = new GzipFramingInputStream(is, method, crc, size);
				// With binaryEntry the caller gets GZIP-format bytes that it can store or inflate
				// later.
				if (binaryEntry) return is;
				else return new GZIPInputStream(is);
			}
			else
            {
				// For stored entries compressed and uncompressed sizes are equal, so
				// compressedSize bounds the raw bytes.
				return new RangeInputStream(source, offset, compressedSize);
            }

		}
	}
	
	
	/**
	 * Maps entry names, or full nested names if so configured, to their entry streams.
	 */
	private Hashtable buildEntryTable()
	{
		// Reads from this archive's current source, so it must run while the archive is open. For
		// duplicate keys the entry listed last wins; without fullPathKeys a nested entry can
		// replace an outer one of the same name.
		ZipEntry[] list = readEntries(source, recursive);
		boolean trace = jiLogManager.isTrace(jiLogManager.TRACE_ZIPHEADERS);
		
		if (list != null)
		{
			Hashtable table = new Hashtable();
			for (int ix=0; ix<list.length; ix++)
			{
				table.put(fullPathKeys ? list[ix].getFullName() : list[ix].name, new EntryStream(list[ix]));
				if (trace)
				{
					jiLogManager.logText(logName, "Zip Header: " + list[ix].getFullName());
				}
			}
			return table;
		}
		
		return null;
	}
	
	
	/**
	 * This function returns an entry associated with the specified name,
	 * or null if there is none.
	 * @param name
	 * @return
	 */
	public EntryStream getEntry(String name)
	{
		if (entries != null) return (EntryStream)entries.get(name);
		return null;
	}
	
	
	public boolean hasEntry(String name)
	{
		// Also false when no table was built.
		if (entries == null) return false;
		else return (entries.get(name) != null);
	}
	
	
	/**
	 * Opens from this archive's current source; returns null when the name is not in the table.
	 */
	public InputStream getInputStream(String name) throws IOException
	{
		EntryStream e = getEntry(name);
		if (e != null) return e.openStream();
		return null;
	}
	
	
	public File getFile()
	{
		if (zipPath == null) return null;
		return new File(zipPath);
	}


	public boolean isInMemory()
	{
		// True only while the source is the ByteArraySource made by a memory-mode open.
		return (source instanceof ByteArraySource);
	}
	
	
	/**
	 * Swaps an in-memory source for a file source on the same path. The table's EntryStreams keep
	 * working because their offsets don't change and openStream() reads the new source. Streams
	 * opened before the swap still read the old array.
	 */
	public void reloadToFile() throws IOException
	{
		if (source instanceof ByteArraySource)
		{
			try
			{
				source.close();
				openSource(false);
			}
			catch (IOException iox)
			{
				jiLogManager.logText(logName, "Unable to release zip memory: " + iox.getMessage());
				// On failure the archive is closed before the rethrow, leaving no source.
				close();
				throw iox;
			}
		}
	}

	/**
	 * Takes milliseconds since the epoch, as extractFull computes them with Date.getTime.
	 */
	private static void setModTime(String resultPath, long dosTime)
	{
		(new File(resultPath)).setLastModified(dosTime);
	}

	
	/**
	 * Returns false when the directory already exists or can't be made; callers here ignore the
	 * result.
	 */
	private static boolean makeDirs(String resultPath)
	{
		return (new File(resultPath)).mkdirs();
	}


	/**
	 * Compares canonical paths, which resolve ".." and, where the platform supports them, symbolic
	 * links. The base gets a trailing separator so "/out" doesn't match "/out2/x", and the second
	 * test admits the base directory itself. Example: base "/out" and path "/out/../etc/x" resolve
	 * to "/etc/x", which fails. An IOException counts as outside.
	 */
	private static boolean isInside(String path, String baseDir)
	{
		try
		{
			String base = (new File(baseDir)).getCanonicalPath();
			String target = (new File(path)).getCanonicalPath();
			if (!base.endsWith(File.separator)) base += File.separator;
			return target.startsWith(base) || (target + File.separator).equals(base);
		}
		catch (IOException x)
		{
			return false;
		}
	}
	
	
	/**
	 * Names of the top-level entries in listing order; null when listing fails.
	 */
	public static final String[] listNames(String jarFile) throws IOException
	{
		ZipEntry[] entries = listEntries(jarFile);
		String[] names = null;
		if (entries != null)
		{
			names = new String[entries.length];
			for (int ix=0; ix<entries.length; ix++)
			{
				names[ix] = entries[ix].name;
			}
		}
		return names;
	}
	
	
	public static boolean isEmpty(String value)
	{
		boolean empty = true;
		if (value != null && value.length() > 0) empty = false;
		return empty;
	}
	
	
	/**
	 * Extracts all entries, preserving modification times and writing each
	 * extracted path to the debug file.
	 */
    public static final boolean extract(String logName, String srcJar, String destination, RandomAccessFile debug, ZipCallback listener, String abortFlag, boolean skipSecurity) 
	{
		// Passes allowLoadedDll as true but gives no filter, so a locked target still fails the
		// extraction. Extracts all entries without flattening.
		return extractFull(srcJar, destination, abortFlag, false, logName, false, skipSecurity, listener, true, false, true, null, null, debug);
    }

		
	/**
	 * Extracts all entries without preserving modification times.
	 */
	public static final boolean extractChecked(String srcJar, String destination, String abortFlag, boolean forUpdate, Object ignore, String logName, boolean skipExist, boolean skipSecurity, ZipCallback listener)
	{
        return extractFiltered(srcJar, destination, abortFlag, forUpdate, ignore, logName, skipExist, skipSecurity, listener, false); 
	}
		

	/**
	 * Extracts all entries keeping the folder structure.
	 */
	public static final boolean extractFiltered(String srcJar, String destination, String abortFlag, boolean forUpdate, Object ignore, String logName, boolean skipExist, boolean skipSecurity, ZipCallback listener, boolean preserveTimes) 
	{
		return extractLogged(srcJar, destination, abortFlag, forUpdate, ignore, logName, skipExist, skipSecurity, listener, preserveTimes, false);
    }
    
    
    /**
	 * Extracts a zip file to output directory with customizable extraction options.
	 */
    public static final boolean extractLogged(String srcJar, String destination, String abortFlag, boolean forUpdate, Object ignore, String logName, boolean skipExist, boolean skipSecurity, ZipCallback listener, boolean preserveTimes, boolean forceFlatten) 
	{
        // No name list, filter or debug file. allowLoadedDll is false, so any target that can't be
        // opened aborts the extraction.
        return extractFull(srcJar, destination, abortFlag, forUpdate, logName, skipExist, skipSecurity, listener, preserveTimes, forceFlatten, false, null, null, null);
	}
    
    
    /**
	 * Extracts entries of a zip file to the destination directory.
     * Returns false if the archive has no entries or extraction failed.
     * Extraction options are:
     * <b>skipExist together with forUpdate - appends the extracted paths to vlocal.v1 in the destination
     * skipSecurity - skips META-INF and package cache entries
     * listener - receives the abort flag and progress updates
     * preserveTimes - applies the entries' modification times
     * forceFlatten - extracts only the entries at the root of the archive
     * allowLoadedDll - on a locked file, asks the filter whether it is a library loaded in this process
     * names - extracts only the listed entries when given
     * debug - receives the path of each extracted file</b>
	 */
    private static final boolean extractFull(String srcJar, String destination, String abortFlag, boolean forUpdate, String logName, boolean skipExist, boolean skipSecurity, ZipCallback listener, boolean preserveTimes, boolean forceFlatten, boolean allowLoadedDll, String[] names, ZipEntryFilter filter, RandomAccessFile debug) 
	{
		boolean result = true;
        // Trace blocking is a global flag; finally restores its previous value even on failure.
        boolean traceBlocked = isTraceBlocked();
		RandomAccessStorage info = null;
		RandomAccessStorage source = null;
		Hashtable zipTable = null;
		
		if (names != null)
		{
			// Used as a set of wanted names; entries whose names are not in it are skipped.
			zipTable = new Hashtable();
			for (int ix=0; ix<names.length; ix++)
			{
				zipTable.put(names[ix], names[ix]);
			}
		}

		try
		{
            traceBlocked = isTraceBlocked();
            setTraceBlocked(true);
            
			// Top-level entries only; a nested zip is written out as a plain file.
			ZipEntry[] entries = listEntries(srcJar);
			// An empty archive or a null list, from a read failure, returns false.
			if (entries == null || entries.length == 0)
            {
                result = false;
            }
			else
			{				
				// Backslashes become '/' and a trailing '/' is ensured, so entry names append
				// directly.
				destination = StringUtils.replaceAllIgnoreCase(destination, "\\", "/");
				if (!destination.endsWith("/")) destination+="/";
				boolean end = false; int count = 0; String path;
				if (abortFlag != null && listener != null && entries.length > 0)
				{
					// Sets the listener's flag named by abortFlag to true before any entry is
					// written.
					listener.setEntryFlag(abortFlag, true);
				}
				// One read-only source serves every entry; copyEntry is an instance method, so zr
				// exists to call it.
				source = new FileSource(srcJar, "r");
                ZipArchive zr = new ZipArchive(logName);
				if (skipExist)
				{
					try
					{
						path = destination + "/" + "vlocal.v1";
						// Only with forUpdate is the record file used. Its existing bytes are read
						// and written back through a read-write handle, so the pointer ends after
						// them and extracted paths are appended. A missing file is logged and info
						// stays null, so nothing is recorded.
						if (forUpdate) 
						{
							info = new FileSource(path, "r");
							byte[] fileContent = new byte[(int)info.length()];
							info.read(fileContent);
							info.close();
							info = null;
							info = new FileSource(path, "rw");
							info.write(fileContent);
							fileContent = null;
						}
					}
					catch (IOException xinfo)
					{
						jiLogManager.handleException(logName, xinfo);
					}
				}
                // Progress is reported every entries.length/20 entries, about every 5%. Example:
                // 100 entries report at 5, 10 and so on up to 100 percent; with fewer than 20
                // entries progressDelay is 0 and every entry reports.
                int progressDelay = entries.length/20, delayTick = progressDelay;
				while (!end && count < entries.length)
				{
					// Empty names are skipped but still count toward progress.
					path = entries[count].name;
					if (!isEmpty(path))
					{
						if (zipTable != null && !zipTable.containsKey(path))
						{
							count++; continue;
						}
						boolean allowed = true;
						// The name is trimmed of surrounding whitespace before it is joined.
						path = destination + path.trim();
						// This normalizes only the destination used for the containment check; path
						// keeps any doubled slash, which the file system treats as one.
						destination = StringUtils.replaceAllIgnoreCase(destination, "//", "/");
						
						if (skipSecurity)
						{
							// These tests look for the substrings anywhere in the whole lowercased
							// path, destination included.
							if (path.toLowerCase().indexOf("meta-inf") >= 0)
							{
								allowed = false;
							}
	                        if (path.toLowerCase().indexOf("package cache") >= 0)
							{
								allowed = false;
							}
						}
						
						if (forceFlatten)
						{
							// Flattening drops directory entries and any name with a parent
							// component, keeping only files at the archive root.
							if (entries[count].name.endsWith("/"))
							{
								allowed = false;
							}
							else if ((new File(entries[count].name)).getParent() != null)
							{
								allowed = false;
							}
						}
						
						// Both the raw and the URL-decoded path must resolve under the
						// destination.
						if (allowed && (!isInside(path, destination) || !isInside(urlDecode(path), destination)))
						{
							allowed = false;
						}
						
						// Example: a name such as "..%2F..%2Fx" passes the raw check as a single
						// plain component but decodes to "../../x", which resolves outside the
						// destination and is refused.
						if (allowed)
						{
							// Parent directories are created first; parentDirectory keeps the
							// trailing slash.
							makeDirs(parentDirectory(path));
							// A zero-size name ending in '/' is a directory entry, so it is only
							// created.
							if (entries[count].size == 0 && entries[count].name.endsWith("/"))
							{
								makeDirs(path);
							}
							else
							{
	                            try
	                            {
	                                // FileOutputStream throws FileNotFoundException when the
	                                // target can't be opened for writing, for example a locked or
	                                // read-only file.
	                                OutputStream fo = new FileOutputStream(path);
	                                zr.copyEntry(source, entries[count], fo);
	                                fo.close(); fo = null;
	                            }
	                            catch (FileNotFoundException cantExtract)
	                            {
	                                // The file is skipped without error only when allowLoadedDll
	                                // is set and a valid filter accepts the path. Every other
	                                // route rethrows, which ends the whole extraction with false.
	                                if (allowLoadedDll)
	                                {
	    								if (filter != null)
	                                    {
	                                        if (filter.isValid())
	                                        {
	                                            if (jiLogManager.isTrace(jiLogManager.TRACE_REP))
	                                            {
	                                                jiLogManager.logText(logName, "Testing if undeletable file (" + path + ") is a DLL in this process: " + cantExtract.getMessage());
	                                            }
	    	                                    if (!filter.accepts(path))
	    										{
	    										    throw cantExtract;
	    										}
	                                        }
	                                        else
	                                        {
	                                            if (jiLogManager.isTrace(jiLogManager.TRACE_REP))
	                                            {
	                                                jiLogManager.logText(logName, "Requested to check if file is already loaded in process but disabled by param");
	                                            }
	                                            
	                                            throw cantExtract;
	                                        }
	    								}
	    								else
	    								{
	    									throw cantExtract;
	    								}

	                                }
	                                else
	                                {
	                                    throw cantExtract;
	                                }
	                                
	                            }
								
								// Also reached for a locked file the filter accepted, whose
								// timestamp is still set.
								if (preserveTimes)
								{
									try
									{
										// modDate fills the high 16 bits and modTime the low ones.
										// Example: date 20687 (year bits 40, month 6, day 15) and
										// time 28079 (hour 13, minute 45, seconds field 15) give
										// Date(120, 5, 15, 13, 45, 30). The legacy constructor
										// counts years from 1900 and months from zero, and the
										// seconds field counts two-second units.
										long dosDateTime = ((long) entries[count].modTime) | (((long) entries[count].modDate) << 16);

										Date modified = new Date(
											(int) ((80+((dosDateTime >> 25) & 0x7f))), 
											(int) (-1+((dosDateTime >> 21) & 0x0f)), 
											(int) ((dosDateTime >> 16) & 0x1f), 
											(int) ((dosDateTime >> 11) & 0x1f), 
											(int) ((dosDateTime >> 5) & 0x3f), 
											(int) (( dosDateTime << 1 ) & 0x3e));

										setModTime(path, modified.getTime());
									}
									catch (Exception x)
									{
										// A bad timestamp is logged and extraction goes on.
										jiLogManager.handleException(logName, x);
									}
								}
							}
							
							// Directory entries are recorded too, with their trailing slash; lines
							// use the platform charset and CRLF endings.
							if (debug != null)
							{
								debug.write((path + "\r\n").getBytes()); 
							}
							
							if (info != null) 
							{
								info.write((path + "\r\n").getBytes()); 
							}
							
						}
					}
                    
                    delayTick--;
					count++;
					
                    if (delayTick <= 0)
                    {
                        delayTick = progressDelay;
                        // The percentage uses integer division: entry 7 of 15 reports 46.
                        if (listener != null) listener.setMode((100*count)/entries.length);
                    }
				}
                
			}
		}
		catch (Exception e)
		{
			// Any failure ends the loop; entries already written stay on disk and result becomes
			// false.
			String message = e.getMessage();
			if (isEmpty(message)) message = e.toString();
			jiLogManager.logText(logName, message);
			jiLogManager.handleException(logName, e);
			result = false;
			jiLogManager.logText(logName, "Install failed source: " + srcJar);
			jiLogManager.logText(logName, "Install failed destination: " + destination);
		}
		finally
		{
			try
			{
				// Errors while closing are ignored here, so the trace flag is still restored.
				if (source != null) source.close(); source = null;
			} catch (Exception x) {}
			try
			{
				if (info != null) info.close(); info = null;
			} catch (Exception x) {}
            setTraceBlocked(traceBlocked);
		}
		
		return result;
	}
    
}
