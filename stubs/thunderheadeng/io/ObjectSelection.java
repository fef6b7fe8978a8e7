// Vendor library class thunderheadeng.io.ObjectSelection, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.io;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/* This class is completely restricted to one object. */

// TODO: serialize either: array of objects, index, or on system clipboard to allow transferring to multiple views
// TODO: serialize a string supplied by caller in the event that the user wants to transfer to/from textual places?

public class ObjectSelection implements Transferable, ClipboardOwner {
    
    private Serializable d_object;
    private String d_string;
    private DataFlavor d_serializedFlavor;
    
    public ObjectSelection(Serializable object, String s, DataFlavor flavor) {
        d_object = object;
        d_string = s;
        d_serializedFlavor = flavor;
    }
    
    /* ---------Transferable implementation -------------- */
    
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        List l = new LinkedList();
        if(d_string != null)
            l.add(DataFlavor.stringFlavor);
        if(d_object != null)
            l.add(d_serializedFlavor);
        
        return (DataFlavor[]) l.toArray(new DataFlavor[l.size()]);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if((d_object != null && flavor.match(d_serializedFlavor))
                || (d_string != null && flavor.match(DataFlavor.stringFlavor)))
            return true;
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException 
    {
        if(flavor.match(DataFlavor.stringFlavor)) {
            if(d_string != null)
                return d_string;
        }
        if(flavor.match(d_serializedFlavor)) {
            if(d_object != null)
                return d_object;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    
    /* ---------ClipboardOwner implementation -------------- */
    
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // do nothing for now
    }

}
