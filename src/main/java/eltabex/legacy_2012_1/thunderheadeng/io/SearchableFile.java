package eltabex.legacy_2012_1.thunderheadeng.io;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import eltabex.legacy_2006_2.thunderheadeng.io.BufferedRandomAccessFile;

/**
 * Byte-level search and token reading; every method moves the shared file pointer.
 */
public class SearchableFile extends BufferedRandomAccessFile {

    public SearchableFile(File file, String mode) throws FileNotFoundException {
        super(file,mode);
        init();
    }
    public SearchableFile(String fileName, String mode) throws FileNotFoundException {
        super(fileName,mode);
        init();
    }
    public SearchableFile(File file, String mode, int bufSize) throws FileNotFoundException {
        super(file,mode,bufSize);
        init();
    }
    public SearchableFile(String fileName, String mode, int bufSize) throws FileNotFoundException {
        super(fileName,mode,bufSize);
        init();
    }

    
    private void init() {
        // stub
    }
    
    /** Find the given string starting from the file pointer (or from the start
     * of the file). Returns its position, or -1 if not found. */
    public long findString(String str, boolean fromStart) {
        // Matches the bytes of str in the platform default charset. An empty string gives -1. On a
        // match the pointer is left just past it and the match start is returned.
        int matchIndex = 0;
        byte [] buf = str.getBytes();
        if(buf.length < 1) return -1;

        try {
    		if(fromStart) (this).seek(0);  // reset the search
            while(true) {
    			byte b = (this).readByte();
    			if(b == buf[matchIndex]) {
    				++matchIndex;
    				if(matchIndex == buf.length) {
                        return (this).getFilePointer() - buf.length;
    				}
    			} else {
    			    if(matchIndex == 1 && b == buf[matchIndex - 1]) {
    			        continue;
    			    }
    			    // After a partial match fails, steps back so the search resumes one byte after
    			    // where that partial match began.
    			    if(matchIndex > 0) {
    			        (this).seek((this).getFilePointer() - matchIndex);
    			    }
    			    matchIndex = 0;
    			}
            }
        } catch(EOFException e) {
            // Reaching EOF and any other read error both report "not found".
            return -1;
        } catch(IOException e) {
            return -1;
        }
    }
    
    /** Read the current string at the given position. It will read until whitespace or until
     * EOF occurs. */
    public String getNextString(long pos) {
        try {
            (this).seek(pos);
        } catch(IOException e) {
            return null;
        }
        return getNextString();
    }
    
    /** Read the current string at the file pointer. It will read until whitespace or until
     * EOF occurs.
     * @return the next string in the file. Null if not found. */
    public String getNextString() {
        // filePtr marks the first non-whitespace byte and endPtr the next whitespace byte. Leading
        // whitespace is skipped, and each byte is tested on its own.
        long filePtr = -1, endPtr = -1;
        try {
            do {
                char b = (char) (this).readByte();
                if(Character.isWhitespace(b)) {
                    if(filePtr >= 0) {
                        endPtr = (this).getFilePointer() - 1;
                        break;
                    }
                } else {
                    if(filePtr < 0) {
                        filePtr = (this).getFilePointer() - 1;
                    }
                }
            } while(endPtr < 0);
        } catch(EOFException e) {
            // A token that runs to EOF ends there; input that is only whitespace gives null.
            if(filePtr < 0) {
                return null;  /* data not found*/
            } else {
                try {
                    endPtr = (this).getFilePointer();  // get end of file pointer
                } catch(IOException e1) {
                    return null;
                }
            }
        } catch(IOException e) {
            return null;
        }
        
        try {
            if(endPtr <= filePtr) return null;
            
            // Re-reads the token's bytes, leaving the pointer on the whitespace byte that ended
            // it.
            byte [] buf = new byte[(int)(endPtr - filePtr)];
            (this).seek(filePtr);
            (this).readFully(buf);
            
            String dataStr = new String(buf);
            return dataStr.trim();
            
        } catch(IOException e) {
            return null;
        }
    }
    
    public String findStringAfter(String str, boolean fromStart) {
        long pos = findString(str,fromStart);
        if(pos < 0) return null;
        // Reading resumes right after the match, e.g. "KEY" found at 10 gives the next token from
        // position 13.
        pos += str.length();
        return getNextString(pos);
    }
    
    // TODO: create a cache of location vs. position

}
