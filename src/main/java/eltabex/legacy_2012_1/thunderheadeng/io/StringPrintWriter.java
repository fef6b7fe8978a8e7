/*
 * A PrintWriter that collects its output in an in-memory character buffer, so toString returns
 * everything written so far.
 */
package eltabex.legacy_2012_1.thunderheadeng.io;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class StringPrintWriter extends PrintWriter {

    public StringPrintWriter(String str) {
        // Sizes the buffer to the string's length so the initial text fits without growing it.
        this(str.length());
        write(str);
    }
    
    public StringPrintWriter() {
        super(new CharArrayWriter());
    }
    
    public StringPrintWriter(int size) {
        super(new CharArrayWriter(size));
    }
    
    public int size() {
        return ((CharArrayWriter)out).size();
    }
    @Override
    public String toString() {
        flush();
        return ((CharArrayWriter)out).toString();
    }
}
