package eltabex.legacy_2006_2.thunderheadeng.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Adds buffering to RandomAccessFile 
 */
public class BufferedRandomAccessFile extends RandomAccessFile{
	
	private static final int DefaultBufferSize = 8192;
	private byte[] d_buf;
	private int d_bufEnd = 0;
	private int d_bufPos = 0;
	/**
	 * d_realPos is the underlying file position just past the last byte loaded into d_buf. Bytes 0
	 * to d_bufEnd-1 are valid and d_bufPos is the next one to hand out.
	 */
	private long d_realPos = 0;
	
	public BufferedRandomAccessFile(String name, String mode)
			throws FileNotFoundException{
		super(name, mode);
		init(DefaultBufferSize);
	}
	public BufferedRandomAccessFile(File file, String mode)
			throws FileNotFoundException{
		super(file, mode);
		init(DefaultBufferSize);
	}
	public BufferedRandomAccessFile(String name, String mode, int bufSize)
			throws FileNotFoundException{
		super(name, mode);
		init(bufSize);
	}
	public BufferedRandomAccessFile(File file, String mode, int bufSize)
			throws FileNotFoundException{
		super(file, mode);
		init(bufSize);
	}
	
	private void init(int bufSize){
		// Runs before the buffer exists; it only resets the counters and syncs d_realPos with the
		// newly opened file.
		invalidate();
		d_buf = new byte[bufSize];
	}
	
	// reads one byte
	public final int read()
			throws IOException{
		if(d_bufPos >= d_bufEnd){
			if(fillBuffer() < 0){
				return -1;
			}
		}
		
		// A fill that returns zero bytes leaves nothing to hand out, so it is treated as end of
		// file.
		if (d_bufEnd == 0) {
		    return -1;
		} 

		return d_buf[d_bufPos++] & 0xFF;
	}
	
	/* Make sure there is something to read
	 * returns number of bytes read
	 */
	private int fillBuffer() 
			throws IOException {
	    int n = super.read(d_buf, 0, d_buf.length);
	    if (n >= 0) {
		    d_realPos += n;
		    d_bufEnd = n;
		    d_bufPos = 0;
	    }
	    return n;
	}
	
	private void invalidate(){
		d_bufEnd = 0;
		d_bufPos = 0;
		try{
			d_realPos = super.getFilePointer();
		}
		catch(IOException ie){
			d_realPos = 0;
		}
	}
	
	// reads up to b.length bytes
	public int read(byte[] b)
	        throws IOException{
		return read(b, 0, b.length);
	}
	
	// reads as much as it can
	public int read(byte[] b, int off, int len)
	        throws IOException{
		
		// If the buffer holds enough, copy directly. Otherwise read one byte at a time, refilling
		// as needed, and return how many were copied before end of file, possibly 0.
		int bytes_remaining = d_bufEnd - d_bufPos;
		
		// do we need to read more from the file?
		if(len <= bytes_remaining){
			System.arraycopy(d_buf, d_bufPos, b, off, len);
			d_bufPos += len;
			return len;
		}
		
		// slow method
		for (int i = 0 ; i < len ; i++) {
		    int c = this.read();
		    if (c != -1) {
		        b[off + i] = (byte)c;
		    } else {
		        return i;
		    }
		}
		return len;
	}
	
	public long getFilePointer()
	                throws IOException{
		// Logical position, e.g. realPos 8192 with 8192 bytes buffered and 100 consumed gives 100.
		return d_realPos - d_bufEnd + d_bufPos;
	}
	
	// reuses the buffer if pos lies within it, otherwise makes a new buffer next read
	public void seek(long pos)
			throws IOException{
		// A target inside the current buffer only moves d_bufPos. E.g. realPos 8192, bufEnd 8192,
		// seek(100) gives distance 8092 and bufPos 100. Any other target goes to the file and
		// empties the buffer.
		int dist_backward = (int) (d_realPos - pos);
		
		if (dist_backward >= 0 && dist_backward <= d_bufEnd) {
		    d_bufPos = d_bufEnd - dist_backward;
		} else {
		    super.seek(pos);
		    invalidate();
		}
	}
	
	// throws an IOException if the end of the file has already been reached
	//TODO: need length() method
	//TODO: jump ahead random about and compare times to RandomAccessFile
	//			and make sure read() methods return -1 if buffer is empty
	// is there a problem if they mix single and multiple reads?
	public final String getNextLine()
				throws IOException{
		String out = null;
		
		int i, j;
		
		// is there stuff in the buffer
		if (d_bufEnd - d_bufPos <= 0) {
		    // Throws only when the buffer is empty and the file is already at its end.
		    if (fillBuffer() < 0) {
		        throw new IOException("error in filling buffer!");
		    }
		}
		
		i = -1;
		for (j = d_bufPos; j < d_bufEnd; j++) {
		    if (d_buf[j] == '\n') {
		        i = j;
		        break;
		    }
		}
		
		// No newline in the buffered bytes means the line runs past the buffer, so it is built
		// byte by byte across refills.
		if (i < 0) { // slow method
		    StringBuffer lineBuffer = new StringBuffer(256);
		    int c;
		    
		    while (true) {
		        c = this.read();
		        if (c == -1 || c == '\n') {
		            break;
		        }
		        lineBuffer.append((char)c);
		    }
		    if ((c == -1) && (lineBuffer.length() == 0)) {
		        return null;
		    }
		    if (c == '\n' && lineBuffer.length() > 0
		            && lineBuffer.charAt(lineBuffer.length() - 1) == '\r') {
		        lineBuffer.setLength(lineBuffer.length() - 1);
		    }
		    return lineBuffer.toString();
		}
		
		// case of one byte buffer should work because of short circuit
		if (i > d_bufPos && d_buf[i-1] == '\r') {
		    out = new String(d_buf, d_bufPos, i - d_bufPos - 1);
		} else{
		    out = new String(d_buf, d_bufPos, i - d_bufPos);
		}
		d_bufPos = i+1;
		
		return out;
	}
}
