/*
 * Encodes a byte payload into a body framed by a header and decodes framed input, stacking
 * optional gzip, a byte-shuffling transform and an additive checksum over the data. FrameHeader
 * parses the header one byte at a time. Its method and compression fields decide which layers are
 * used, unless the caller fixes them from a file extension or an HTTP flag. EncodingOutputStream
 * takes the header from the first bytes written and pushes the rest through the selected layers.
 * StreamReader and DecodingInputStream stack the matching layers the other way round: gunzip
 * first, then the transform, then the checksum over the decoded bytes. reverseTable is shared
 * static state, built on first use.
 */
package valritor.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import valritor.logging.jiLogManager;
import valritor.zip.ZipArchive;

public class StreamCodec 
{

  // maps each byte value to its complement, built on first use
  private static byte[] reverseTable=null;

  /**
   * Fills a local array and assigns the field only once every entry is set, so the field never
   * holds a half-filled table; entry 0x12, for example, holds 0xED.
   */
  private static final void initReverseTable()
  {
    if(reverseTable==null)
    {
      byte[] rt=new byte[256];
      for(int i=0;i<256;i++)
      {
        rt[i]=(byte)(255-i);
      }
      reverseTable=rt;
    }
  }

  /**
   * Returns the input unchanged if gzip fails. The one exception is an IOException when
   * generateIOException is set, which is rethrown.
   */
  private static final byte[] compressOrPass(byte[] data,boolean generateIOException)
  throws java.io.IOException
  {
    byte[] retval=null;
    try
    {
      retval=ZipArchive.gzip(data);
    }
    catch(Exception e)
    {
      if(generateIOException&&(e instanceof java.io.IOException))
      {
        throw (java.io.IOException)e;
      }
      // Callers cannot tell from the returned array whether it was compressed; a printed stack
      // trace is the only sign of the fallback.
      e.printStackTrace();
      retval=data;
    }
    return retval;
  }

  /**
   * Passes no name and sets the HTTP flag, so the encoder fixes method 2, which turns the
   * transform on, and takes compression from header byte 5.
   */
  public static final byte[] encodeBytes(byte[] payload,ConnectionState state,String logname)
    throws valritor.util.CodecException
  {
    return encodeBytesInternal(payload, null, true, state, logname);
  }
  
  /**
   * The HTTP flag is off here. A name ending in .jar or .zip fixes method 1 and compression 2 (no
   * gzip, no transform); any other name leaves both to be read from the payload's own header
   * bytes.
   */
  public static final byte[] encodeBytesNamed(byte[] payload,String name,ConnectionState state,String logname)
  throws valritor.util.CodecException
{
  return encodeBytesInternal(payload, name,false, state, logname);
}
 
  
  /**
   * The result is complete only after close returns, because closing flushes the buffering layers
   * into bos. An IOException, including a checksum mismatch raised by close, is logged under
   * logname and becomes a CodecException that carries no message.
   */
  private static final byte[] encodeBytesInternal(byte[] payload, String name,boolean forHTTP,ConnectionState state,String logname)
  throws valritor.util.CodecException
  {
    byte[] rval=null;
    ByteArrayOutputStream bos=new ByteArrayOutputStream(100*1024);
    // The same name serves as fileName, which appears in the corruption message, and as name,
    // which picks the layers.
    EncodingOutputStream out=
      new EncodingOutputStream(bos,name,name,100*1024,forHTTP);
    try
    {
      out.write(payload);
      out.close();
    }
    catch(IOException e)
    {
      jiLogManager.logText(logname,e.getMessage());
      throw new CodecException();
    }
    // modTime and crc are set only when the header finished; a payload shorter than its declared
    // header leaves both at -1.
    if(state!=null)
    {
      state.major=out.getModTime();
      state.minor=out.getCrc();
    }
    rval=bos.toByteArray();

    return rval;
  }

  /**
   * Reads a stream whose header comes first and copies the decoded body to an output; the parsed
   * header is kept in a field once read.
   */
  public static class StreamReader
  {
    private InputStream in=null;
    private String name=null;
    private FrameHeader header=null;
    
    public StreamReader(InputStream is)
    {
      super();
      this.in=is;
    }
    
    public StreamReader(InputStream is,String name)
    {
      this(is);
      this.name=name;
    }
    
    /**
     * With a name, the method and compression are fixed: .jar or .zip gives method 1 with
     * compression 2, and anything else gives method 4 with compression 1. Method 4 also selects
     * the stored layout, in which the first two 9-byte blocks are swapped. Without a name, both
     * values come from the header bytes.
     */
    private void readHeader() throws IOException
    {
      if(header==null)
      {
        int method=-1;
        int compressionMethod=-1;
        if(name!=null)
        {
          if(name.endsWith(".jar")||name.endsWith(".zip"))
          {
           // don't double-gzip
           compressionMethod=2;
           method=1;
          }
          else
          {
           // gzip this thing
           compressionMethod=1;
           method=4;
          }
        }
        
        header=new FrameHeader(method, compressionMethod);
        boolean complete=false;
        // read the header itself
        while(!complete)
        {
          // Bytes are pulled one at a time so that nothing past the header is consumed before the
          // body layers are stacked on in.
          int input=in.read();
          complete=header.update(input);
        }
      }
    }

    /**
     * The checksum layer wraps the decoded input, so it sums the bytes after gunzip and transform,
     * as the encoder does. A stored checksum of 0, or none in a short header, turns the check
     * off.
     */
    public boolean copyTo(OutputStream out,int buffer) throws IOException
    {
      readHeader();
      // read the actual data stream
      InputStream use=in;
      // Gunzip sits next to the raw input and the transform above it, mirroring the encoder, where
      // the transform feeds the gzip buffer.
      if(header.isGzipped())
        use=new GZIPInputStream(use);
      // The copy buffer size is also passed to TransformInputStream as its chunk size.
      if(header.isTransformed())
        use=new TransformInputStream(use,buffer);
      ChecksumInputStream cin=new ChecksumInputStream(use);
      use=cin;

      // allocate a buffer
      byte[] obuf=new byte[buffer];
      // The loop ends on -1 or on a zero-length read. The transform layer returns data only after
      // it has consumed its whole input, so the first read can take long.
      int datain=use.read(obuf); 
      while(datain>0)
      {
        out.write(obuf,0,datain);
        datain=use.read(obuf);
      }  

      // compare the checksum stored in the header with the one computed while reading
      boolean good=(header.checksum<=0)||(cin.getChecksum()==header.checksum);
      if(!good)
        throw new java.io.IOException("Corrupt file");        
      
      // The method never returns false; failure is reported only by the exception.
      return true;
    }
  }

  /**
   * Decodes lazily. The first read consumes the header from the wrapped stream, then replaces in
   * with the gunzip, transform and checksum layers the header asks for, so later reads through
   * FilterInputStream return decoded bytes. hasHeader fixes method 2 (transform on, non-stored
   * layout), and key is passed to the transform layer as its buffer size.
   */
  public static class DecodingInputStream extends FilterInputStream
  {
    private FrameHeader header=null;
    private ChecksumInputStream checksumInputStream;
    private boolean headerParsed=false;
    private boolean hasHeader=false;
    private int key;
    
    public DecodingInputStream(InputStream is,boolean hasHeader,int key)
    {
      super(is);
      this.hasHeader=hasHeader;
      this.key=key;
    }

    public int read() throws IOException
    {
      parseHeader();
      return checkEnd(super.read());
    }

    // at the end of the data the computed checksum must equal the one in the header
    private int checkEnd(int read) throws IOException
    {
      // The check happens only when a checksum layer exists, which needs a header checksum above
      // 0; otherwise the end of data passes unchecked.
      if(read==-1&&checksumInputStream!=null&&checksumInputStream.getChecksum()!=header.checksum)
        throw new java.io.IOException("Corrupt file");
      return read;
    }

    /**
     * Returns false while the header is incomplete. If the input ends first, headerParsed stays
     * false and later reads go straight to the raw stream, which then returns -1.
     */
    private boolean parseHeader() throws IOException
    {
      if(!headerParsed)
      {
        if(header==null)
        {
          int method=-1;
          int compressionMethod=-1; 
          
          if(hasHeader)
           method=2;
         
          header=new FrameHeader(method, compressionMethod);
        }
        // read the header itself
        int input=0;
        while(!headerParsed&&input!=-1)
        {
          // in has not been replaced yet, so this still reads raw header bytes.
          input=super.read();
          if(input!=-1)
            headerParsed=header.update(input);
        }
        if(headerParsed)
        {
          // The order matters: gunzip unwraps the raw data, the transform decodes its output, and
          // the checksum sums the fully decoded bytes, just as the encoder sums them before
          // transforming.
          if(header.isGzipped())
           in=new GZIPInputStream(in);
          if(header.isTransformed())
           in=new TransformInputStream(in,key);
          // read the actual data stream.. 
          if(header.checksum>0)
          {
           checksumInputStream=new ChecksumInputStream(in);
           in=checksumInputStream;
          }
        }
      }
      return headerParsed;
    }
    
    /**
     * FilterInputStream.read(byte[]) routes here, so array reads also parse the header first.
     */
    public int read(byte[] buffer,int offset,int length) throws IOException
    {
      parseHeader();
      return checkEnd(super.read(buffer,offset,length));
    }

    /**
     * Closes the input stream. Must be called
     * to release any resources associated with
     * the stream.
     * @exception IOException  if an I/O error has occurred
     */
    public void close() throws IOException
    {
      // After the header, in is the outermost decoding layer; each FilterInputStream layer closes
      // the one beneath it.
      super.close();
    }

    /**
     * Returns the uncompressed size field of the header,
     * or -1 if the header could not be read completely.
     */
    public int getChecksum() throws IOException
    {
      // When hasHeader is set, the method is fixed, the name block is never parsed and
      // uncompressedSize stays -1 even after a complete header.
      if(parseHeader())
      {
        return header.uncompressedSize;
      }
      else
        return -1;
    }
  }
  
  /**
   * Consumes the first bytes written as a frame header and does not forward them. Each later byte
   * goes through the layers that header selects. When gzip or the transform is on, nothing reaches
   * the wrapped stream until close.
   */
  public static class EncodingOutputStream extends FilterOutputStream
  {
    private String name;
    private String fileName;
    private FrameHeader header=null;
    private boolean forHTTP;
    private boolean headerWritten=false;
    private int bufferSize;
    private ChecksumOutputStream checksumOutputStream=null;

    /**
     * bufferSize is the initial capacity of each buffering layer; the shorter constructors default
     * it to 1024 and forHTTP to false.
     */
    public EncodingOutputStream(OutputStream out,String fileName,String name,int buffer,boolean forHTTP)
    {
      super(out);
      header=null;
      headerWritten=false;
      checksumOutputStream=null;
      this.fileName=fileName;
      this.name=name;
      this.bufferSize=buffer;
      this.forHTTP=forHTTP;
    }

    public EncodingOutputStream(OutputStream out,String fileName,String name,int buffer)
    {
      this(out,fileName,name,buffer,false);
    }
    
    public EncodingOutputStream(OutputStream out,String fileName,String name)
    {
      this(out,fileName,name,1024);
    }
    
    /**
     * Every byte arrives here, including those of array writes, because FilterOutputStream splits
     * them into single-byte calls.
     */
    public void write(int c) throws IOException
    {
      // The header object is created on the first byte: a .jar or .zip name fixes method 1 and
      // compression 2, forHTTP alone fixes method 2, and otherwise both are read from the header
      // bytes.
      if(header==null)
      {
        int compressionMethod=-1;
        int method=-1;
        if(name!=null&&(name.endsWith(".jar")||name.endsWith(".zip")))
        {
          // don't double-gzip
          compressionMethod=2;
          method=1;
        }
        else if(forHTTP)
        {
          method=2;
        }
        
        header=new FrameHeader(method, compressionMethod);
      }

      if(!headerWritten)
      {
        // The byte that completes the header is consumed as well; only the next byte goes to the
        // body.
        if(header.update(c))
        {
          headerWritten=true;
          
          // Each new layer wraps the previous out, so a body byte passes checksum, then transform,
          // then the gzip buffer, then the original stream. Close walks the chain in the same
          // order, letting each buffering layer flush into the one below.
          if(header.isGzipped())
          out=new DeferredOutputStream(out,bufferSize);
          if(header.isTransformed())
            out=new TransformOutputStream(out,bufferSize);
          // A header checksum of -1 skips the layer. A checksum of 0 still installs it, but close
          // never compares it.
          if(header.checksum!=-1)
          {
            checksumOutputStream=new ChecksumOutputStream(out);
            out=checksumOutputStream;
          }
        }
      }
      else
        super.write(c);
    }

    /**
     * Closes the output stream. Must be called
     * to release any resources associated with
     * the stream.
     * @exception IOException  if an I/O error has occurred
     */
    public void close() throws IOException
    {
      // super.close flushes and closes the whole chain, so the gzip and transform output is
      // written before the comparison.
      super.close();

      // check that the data was written correctly
      if(checksumOutputStream!=null&&headerWritten&&header.checksum>0)
      {
        int computed=checksumOutputStream.getChecksum();
        if(header.checksum!=computed)
        {
          // The label follows the highest set method bit: method 6 gives #1, method 3 gives #2,
          // method 1 gives #3, and a method with none of these bits gives #4.
          String phase="#4";
          if((header.method&4)==4)
            phase="#1";
          else if((header.method&2)==2)
            phase="#2";
          else if((header.method&1)==1)
            phase="#3";
          throw new IOException(fileName+" is corrupted ("+phase+"/"+header.checksum+"/"+computed+").");
        }
      }
    }
    /**
     * Both values are meaningful only after the header completed; until then they are -1, and
     * before the first byte no header object exists.
     */
    public final int getModTime()
    {
      return header.modTime;
    }
    public final int getCrc()
    {
      return header.crc;
    }
    
  }
  
  /**
   * Layout: bytes 0-3 are the big-endian total length; byte 4 is the version, byte 5 the
   * compression, bytes 6-9 modTime, bytes 10-13 crc, bytes 14-17 checksum, bytes 18-21 name
   * length, and the name starts at 22. A method given to the constructor is not read from the
   * data.
   */
  private static class FrameHeader
  {
    /**
     * Stays -1 until the length field is read; it also caps how far headerBytes may grow.
     */
    int totalLength=-1;
    
    byte versionNeeded=(byte)0x7f;
    /**
     * 0xff marks compression as unset, so byte 5 is copied in only when the constructor left it
     * unset.
     */
    byte compressionMethod=(byte)0xff;
    int modTime=-1;
    int crc=-1;
    int checksum=-1;
    int nameLength=-1;
    String name=null;
    
    int uncompressedSize=-1;
    int extraLength=-1;
    
    /**
     * methodKnown is true only when the constructor fixed the method. A method learned from the
     * data leaves it false but still ends the name parsing, because method is no longer -1.
     */
    boolean methodKnown=false;
    int method=-1;
  
    /**
     * Count of header bytes received, which is also the next write index into headerBytes.
     */
    int bytesWritten=0;
    int bytesReadExtra=0;
    
    /**
     * Four scratch bytes reused by every readInt call.
     */
    byte[] buffer=new byte[4];
    byte[] headerBytes;
    /**
     * Becomes true once the first two 9-byte blocks of a stored-layout header have been swapped.
     */
    boolean swapped=false;
    
    int bitsToSwap=-1;
    byte[] nameBuffer=null;
    int nameIndex=0;
    
    public FrameHeader(int method,int compressionMethod)
    {
      if(method!=-1)
      {
        this.method=method;
        methodKnown=true;
      }
      if(compressionMethod!=-1)
      {
        this.compressionMethod=(byte)compressionMethod;
      }
    }
    
    /**
     * Bit 2 of method: methods 2 and 6 transform, 1 and 4 do not, and -1 counts as transformed
     * because all its bits are set.
     */
    public boolean isTransformed()
    {
      return 0!=(method&2);
    }

    /**
     * The unset value 0xff has bit 1 set, so a header that never supplied compression counts as
     * gzipped; the .jar/.zip value 2 does not.
     */
    public boolean isGzipped()
    {
      return 0!=(compressionMethod&1)
        ||(method==0&&compressionMethod==0);
    }

    
    /**
     * Takes one header byte and returns true on the byte that makes bytesWritten equal
     * totalLength, after the fixed fields are decoded. Only the low 8 bits of input are kept, so
     * -1 is stored as 0xff.
     */
    boolean update(int input) throws IOException
    {
      boolean rval=false;
  
      if(headerBytes==null)
        headerBytes=new byte[64];
      // The buffer starts at 64 bytes and doubles when full, capped at totalLength. With the
      // length still unknown (-1), a full buffer is an error, so such a header cannot pass 64
      // bytes.
      if(bytesWritten>=headerBytes.length)
      {
        if(totalLength<=bytesWritten)
          throw new IOException("Invalid header length");
        byte[] oldb=headerBytes;
        headerBytes=new byte[(int)Math.min((long)totalLength,2L*oldb.length)];
        System.arraycopy(oldb,0,headerBytes,0,oldb.length);
      }
  
      headerBytes[bytesWritten]=(byte)input;
      
      // A stored-layout method (0 or bit 4) reads the length only after the swap, from what were
      // bytes 9-12, and re-reads it on every later byte. Any other method reads it once, when the
      // fourth byte arrives.
      if(method!=-1)
      {
        boolean endZipSizeRead=false;
        if(method==0||(method&4)!=0)
        {
          if(isStored()&&swapped)
            endZipSizeRead=true;
        }
        else
        {
          if(totalLength==-1&&bytesWritten>=3)
            endZipSizeRead=true;
        }
        if(endZipSizeRead)
        {
          totalLength=readInt(headerBytes,0);
          if(totalLength<=bytesWritten)
            throw new IOException("Invalid header length");
          // A header shorter than the buffer shrinks the buffer to exactly totalLength.
          if(totalLength<headerBytes.length)
          {
            byte oldb[]=headerBytes;
            headerBytes=new byte[totalLength];
            System.arraycopy(oldb,0,headerBytes,0,totalLength);
          }
        }
      }
      
      // With no method given, the method is learned from the data. Bytes 18-21 give the name
      // length (at most 42 with the 64-byte buffer), the next nameLength bytes give the name, the
      // four after that give uncompressedSize, and the byte at 26+nameLength gives the method.
      // Example: nameLength 5 puts the name at 22-26, the size at 27-30 and the method at 31.
      if(!methodKnown&&method==-1&&bytesWritten>20)
      {
        if(bytesWritten==21)
        {
          nameLength=readInt(headerBytes,18);
          if(nameLength>headerBytes.length-22)
            throw new IOException("Invalid header name length");
        }
        else if(nameLength>0&&name==null)
        {
          if(nameBuffer==null)
            nameBuffer=new byte[nameLength];
          nameBuffer[nameIndex++]=(byte)input;
          if(nameIndex==nameLength)
          {
            name=new String(nameBuffer);
            nameBuffer=null;
          }
        }
        else if(nameLength>-1&&bytesWritten==25+nameLength)
        {
          uncompressedSize=readInt(headerBytes,22+nameLength);
        }
        else if(nameLength>-1&&bytesWritten==26+nameLength&&method==-1)
        {
          method=headerBytes[26+nameLength];
        }
      }
      
      // The swap runs once: at index 18, or at the first later index at which the method is known
      // to use the stored layout. It comes after this call's length check, so the swapped length
      // is first read on the next byte.
      if(bytesWritten>17&&isStored())
      {
        if(!swapped)
        {
          rotateHeader(headerBytes);
          swapped=true;
        }
      }
      
      bytesWritten++;
      
      // Fields are decoded only when the last declared byte arrives; the checksum and name need a
      // declared length above 17.
      if(totalLength>0&&bytesWritten==totalLength)
      {
        versionNeeded=headerBytes[4];
        if(compressionMethod==(byte)0xff)
          compressionMethod=headerBytes[5];
          // These two reads run whether or not the compression byte was taken; despite the
          // indentation, they are outside the if.
          modTime=readInt(headerBytes,6);
          crc=readInt(headerBytes,10);
        if(totalLength>17)
        {
          checksum=readInt(headerBytes,14);
          // The name block is read here only if the byte-by-byte path has not already read its
          // length.
          if(nameLength==-1)
          {
            nameLength=readInt(headerBytes,18);
            if(nameLength>headerBytes.length-22)
              throw new IOException("Invalid header name length");
            if(nameLength>0)
            {
              nameBuffer=new byte[nameLength];
              for(int i=0;i<nameLength;i++)
              {
                nameBuffer[i]=headerBytes[i+22];
              }
              name=new String(nameBuffer);
              nameBuffer=null;
            }
          }
        }
        rval=true;
      }
  
      return rval;
    }
    
    private boolean isStored()
    {
      return method!=-1&&(method==0||(method&4)!=0);
    }
    
    // swaps the first two 9-byte blocks of the header
    private void rotateHeader(byte[] buf)
    {
      // Needs at least 18 bytes, which the caller ensures by calling it only past index 17.
      int size=9;
      byte[] oldBuf=new byte[size];
      byte[] newBuf=new byte[size];
      System.arraycopy(buf,0,oldBuf,0,size);
      System.arraycopy(buf,size,newBuf,0,size);
      System.arraycopy(newBuf,0,buf,0,size);
      System.arraycopy(oldBuf,0,buf,size,size);
    }
    
    /**
     * Example: bytes 00 00 01 02 give 258.
     */
    private static final int readBigEndianInt(byte[] buf)
    {
      return 
          ((0xff&buf[0])<<24)+
          ((0xff&buf[1])<<16)+
          ((0xff&buf[2])<<8)+
          (0xff&buf[3]);
    }
    
    /**
     * Returns -1 when fewer than four bytes remain from ix; a totalLength of -1 then fails the
     * length check in update.
     */
    private int readInt(byte[] buf,int ix)
    {
      if(buf.length>=ix+4)
      {
        buffer[0]=buf[ix];
        buffer[1]=buf[ix+1];
        buffer[2]=buf[ix+2];
        buffer[3]=buf[ix+3];
        return readBigEndianInt(buffer);
      }
      else
        return -1;
    }
    
  }

  /**
   * The sum is kept in an int that wraps on overflow; bytes 0xFF and 0x01 sum to 0.
   */
  private static class ChecksumOutputStream extends FilterOutputStream
  {
    private int checksum=0;
    public ChecksumOutputStream(OutputStream out)
    {
      super(out);
    }
  
    public void write(int c) throws IOException
    {
      checksum+=(byte)c;
      super.write(c);
    }
    public void write(byte[] buffer) throws IOException
    {
      write(buffer,0,buffer.length);
    }
    public void write(byte[] buffer,int ofs,int length) throws IOException
    {
      for(int i=0;i<length;i++)
      {
        // sums the signed byte values
        checksum+=buffer[ofs+i];
      }
      super.write(buffer,ofs,length);
    }
    public final int getChecksum()
    {
      return checksum;
    }
  }

  /**
   * Keeps the same signed sum as ChecksumOutputStream over what is read; end of stream and
   * zero-length reads add nothing.
   */
  private static class ChecksumInputStream extends FilterInputStream
  {
    private int checksum=0;
    protected ChecksumInputStream(InputStream is)
    {
      super(is);
    }
  
    public int read(byte[] buffer) throws IOException
    {
      return read(buffer,0,buffer.length);
    }
    public int read(byte[] buffer,int ofs,int length) throws IOException
    {
      int retval=super.read(buffer,ofs,length);
      for(int i=0;i<retval;i++)
      {
        checksum+=buffer[ofs+i];
      }
      return retval;
    }
    public int read() throws IOException
    {
      int c=super.read();
      if(c!=-1)
        checksum+=(byte)c;
      return c;
    }
    public final int getChecksum()
    {
      return checksum;
    }
  }
  
  /**
   * Collects bytes in memory and transforms them all at once in finish, so output needs the whole
   * input; each finish works on a copy of everything written so far.
   */
  private static class Transform
  {
    private ByteArrayOutputStream bos=null;
    Transform(int bytes)
    {
      bos=new ByteArrayOutputStream(bytes);
    }
    
    private final void writeByte(int b)
    {
      bos.write(b);
    }
    private final void writeBytes(byte[] bytes,int offset,int length)
    {
      bos.write(bytes,offset,length);
    }
    
    private final byte[] finish()
    {
      return transformBytes(bos.toByteArray(),0);
    }
    
    /**
     * First swaps nibbles inside each byte pair: the new first byte is (first's low nibble)<<4
     * plus the second's low nibble, and the new second byte is (first's high nibble)<<4 plus the
     * second's high nibble. Then every byte is complemented and the order reversed. Example: 12 34
     * becomes 24 13, then EC DB; running EC DB through again gives 12 34.
     */
    private static final byte[] transformBytes(byte[] bytes,int offset)
    {
      int b1=0;
      int b2=0;
      int px=0;
      int py=0;
      int sx=0;
      int sy=0;
      int dimension=bytes.length-offset;
      byte[] rval=new byte[dimension];
      for(int i=0;i<dimension;i+=2)
      {
        // An odd final byte has no partner and skips the nibble step. The swap writes back into
        // bytes, so the array passed in is changed.
        if(i+1<dimension)
        {
          b1=0xff&bytes[i+offset];
          b2=0xff&bytes[i+1+offset];
          px=b1&0xf;
          py=(b1&0xf0)>>>0x4;
          sx=b2&0xf;
          sy=(b2&0xf0)>>>0x4;
          bytes[i+offset]=(byte)(sx+(px<<0x4));
          bytes[i+1+offset]=(byte)(sy+(py<<0x4));
        }
      }
      initReverseTable();
      for(int i=0;i<dimension;i++)
      {
        rval[dimension-i-1]=reverseTable[0xff&bytes[i+offset]];
      }
      return rval;
    }
  }
  
  /**
   * Holds all written data until close. It then passes the data through compressOrPass before
   * writing it on.
   */
  private static class DeferredOutputStream extends FilterOutputStream
  {
    ByteArrayOutputStream bos;
    public DeferredOutputStream(OutputStream out,int bufferSize)
    {
      super(out);
      bos=new ByteArrayOutputStream(bufferSize);
    }
    public void write(int c) throws IOException
    {
      bos.write(c);
    }
    public void write(byte[] buffer) throws IOException
    {
      write(buffer,0,buffer.length);
    }
    public void write(byte[] buffer,int ofs,int length) throws IOException
    {
      bos.write(buffer, 0, length);
    }
   
    public void close() throws IOException
    {
      byte[] bytes=bos.toByteArray();
      // Passing true lets a gzip IOException escape close; any other failure writes the bytes
      // uncompressed.
      bytes=compressOrPass(bytes, true);
      out.write(bytes);
      super.close();
    }
  }

  /**
   * Buffers every byte in a Transform and, on close, writes the transformed whole and then closes
   * the wrapped stream. With gzip on, that stream is the DeferredOutputStream, which compresses
   * the transformed data.
   */
  private static class TransformOutputStream extends FilterOutputStream
  {
    private Transform transform;
    
    public TransformOutputStream(OutputStream out,int bufferSize)
    {
      super(out);
     this.transform=new Transform(bufferSize);
    }
    public void write(int c) throws IOException
    {
      transform.writeByte(c);
    }
    public void write(byte[] buffer) throws IOException
    {
      write(buffer,0,buffer.length);
    }
    public void write(byte[] buffer,int ofs,int length) throws IOException
    {
      transform.writeBytes(buffer,0,length);
    }
   
    public void close() throws IOException
    {
      byte[] bytes=transform.finish();
      out.write(bytes);
      
      super.close();
    }
  }

  /**
   * The first read drains the whole wrapped input into a Transform; later reads serve the stored
   * result from position.
   */
  private static class TransformInputStream extends FilterInputStream
  {
    private Transform transform;
    private byte[] transformed;
    private int position;
    private byte[] chunk;
    
    protected TransformInputStream(InputStream is,int bufferSize)
    {
      super(is);
      this.transform=new Transform(bufferSize);
      this.transformed=null;
      this.position=0;
      this.chunk=new byte[bufferSize];
    }
  
    public int read(byte[] buffer,int ofs,int length)
    throws IOException
    {
      int bytesTransferred=-1;
      // The argument checks follow InputStream.read's contract; a zero length returns 0 without
      // draining the input.
      if (buffer == null)
        throw new NullPointerException();
      else if (length < 0 || ofs < 0 || (ofs + length) > buffer.length)
        throw new ArrayIndexOutOfBoundsException();
      else if (length == 0)
        return 0;
      
      if(transformed==null)
      {
        int transfer;
        while((transfer=in.read(chunk))!=-1)
        {
          transform.writeBytes(chunk,0,transfer);
        }
        transformed=transform.finish();
      }
      if(position>=transformed.length)
      {
        bytesTransferred=-1;
      }
      else
      {
        // Copies the smaller of length and the bytes left. With 10 bytes left and length 4, it
        // copies 4 and position advances by 4.
        bytesTransferred=length;
        if(transformed.length-position<length)
        {
          bytesTransferred=transformed.length-position;
        }
        System.arraycopy(transformed,position,buffer,ofs,bytesTransferred);
        position+=bytesTransferred;
      }
      return bytesTransferred;
    }
    
    /**
     * Shares transformed and position with the array read, so the two kinds of read can be mixed.
     */
    public int read() throws IOException
    {
      if(transformed==null)
      {
        int transfer=-1;
        while((transfer=super.read())!=-1)
        {
          transform.writeByte(transfer);
        }
        transformed=transform.finish();
      }
      // The byte is masked to 0-255, so a stored 0xFF is returned as 255, not as -1.
      if(position>=transformed.length)
        return -1;
      else
        return transformed[position++]&0xff;
    }
  
  }
    
}
