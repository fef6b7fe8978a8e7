package eltabex.legacy_2006_2.thunderheadeng.io;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * SearchableFile behaves like a normal BufferedRandomAccessFile, but adds
 * methods for searching for strings and reading whitespace separated tokens.
 */
public class SearchableFile extends BufferedRandomAccessFile{
	
	public SearchableFile(File file, String mode)
			throws FileNotFoundException{
		super(file, mode);
		init();
	}
	
	public SearchableFile(String name, String mode)
			throws FileNotFoundException{
		super(name, mode);
		init();
	}
	
	public SearchableFile(File file, String mode, int bufSize)
			throws FileNotFoundException{
		super(file, mode, bufSize);
		init();
	}
	
	public SearchableFile(String name, String mode, int bufSize)
			throws FileNotFoundException{
		super(name, mode, bufSize);
		init();
	}
	
	private void init(){
		// do nothing
	}
	
	/* Returns the position where s starts, or -1 if it is not found.
	 * If fromStart is true the search begins at the start of the file,
	 * otherwise at the current position.
	 */
	public long findString(String s, boolean fromStart){
		// count is how many leading bytes of pat have matched so far.
		int count = 0;
		// Pattern bytes use the platform default charset.
		byte[] pat = s.getBytes();
		if(pat.length < 1){
			return -1;
		}
		
		try{
			if(fromStart){
				this.seek(0);
			}
			while(true){
				byte b = this.readByte();
				if(b == pat[count]){
					count++;
					if(count == pat.length){
						// The pointer sits just past the last matched byte, so the match starts
						// pat.length earlier. E.g. "ab" ending at pointer 10 starts at 8.
						return this.getFilePointer() - pat.length;
					}
				}
				else if(count > 0){
					// restart the match one byte after where the failed attempt began
					this.seek(this.getFilePointer() - count);
					count = 0;
				}
			}
		} catch(EOFException eofe){
			// End of file and read errors both mean not found. The pointer is left wherever the
			// search stopped.
			return -1;
		} catch(IOException ie){
			return -1;
		}
	}
	
	/* Use this if where to start looking is known
	 */
	public String getNextString(long start){
		try{
			this.seek(start);
		}catch(IOException ie){
			return null;
		}
		return getNextString();
	}
	
	/* Returns the next whitespace separated string, or null if there is none
	 */
	public String getNextString(){
		// min is the offset of the token's first non-whitespace byte and max the offset of the
		// whitespace that ends it. -1 means not found yet.
		long min = -1;
		long max = -1;
		
		try{
			while(max < 0){
				char c = (char) this.readByte();
				if(Character.isWhitespace(c)){
					if (min >= 0){
						max = this.getFilePointer() - 1;
					}
				}
				else{
					if(min < 0){ min = this.getFilePointer() - 1; }
				}
			}
		}catch(EOFException eof){
			// End of file ends a started token at the file end. If no token has started, there is
			// nothing to return.
			if (min < 0){ return null; }
			try{
				max = this.getFilePointer();
			}catch(IOException ie2){
				return null;
			}
		}catch(IOException ie){
			return null;	
		}
		
		try{
			if((max - min) <= 0){ return null; }
			byte[] b = new byte[(int) (max-min)];
			// The token is re-read from min, leaving the pointer at max: on the ending whitespace,
			// or at end of file.
			this.seek(min);
			this.readFully(b);
			return (new String(b)).trim();
		}catch(IOException ie2){
			return null;
		}
	}
	
	/* Finds key and returns the string that follows it, or null if key is not found
	 */
	public String findStringAfter(String key, boolean inclStart){
		long l = findString(key, inclStart);
		if (l < 0){ return null; }
		
		// key.length() counts chars, so this offset matches the byte offset only when each char of
		// key encodes as one byte.
		String s = getNextString(l + key.length());
		return s;
	}
}
