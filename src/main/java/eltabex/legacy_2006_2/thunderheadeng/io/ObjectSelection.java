package eltabex.legacy_2006_2.thunderheadeng.io;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Transferable holding a serializable object and/or its string form
 */
public class ObjectSelection implements Transferable, ClipboardOwner {

    /**
     * The serialized flavor is offered only when d_object is non-null, and the string flavor only
     * when d_string is non-null. With both null, nothing is offered.
     */
    private DataFlavor d_serializedFlavor;
    private Serializable d_object;
    private String d_string;
    
    public ObjectSelection(Serializable s, String str, DataFlavor serializedFlavor){
    	d_object = s;
    	d_string = str;
    	d_serializedFlavor = serializedFlavor;
    }

    // Returns an array of DataFlavor objects indicating the flavors the data 
    // can be provided in.
    public DataFlavor[] getTransferDataFlavors() {
    	List fl = new LinkedList();
    	if (d_string != null){
    		fl.add(DataFlavor.stringFlavor);
    	}
    	if (d_object != null){
    		fl.add(d_serializedFlavor);
    	}
    	// The string flavor is listed first, so receivers that take the first listed flavor get
    	// the string.
    	return (DataFlavor[]) fl.toArray(new DataFlavor[fl.size()]);
    }

    // Returns whether or not the specified data flavor is supported for 
    // this object.
    public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (d_object != null && flavor.match(d_serializedFlavor)){
			return true;
		}
		if (d_string != null && flavor.match(DataFlavor.stringFlavor)){
			return true;
		}
		return false;
    }

    // Returns an object which represents the data to be transferred.
    public Object getTransferData(DataFlavor flavor)
    	throws UnsupportedFlavorException, IOException {
    	
		// Uses the same null checks as isDataFlavorSupported, so every flavor reported as
		// supported returns data and any other flavor throws.
		if (flavor.match(DataFlavor.stringFlavor) && d_string != null){
			return d_string;
		}
		if (flavor.match(d_serializedFlavor) && d_object != null){
			return d_object;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	// Nothing to do when clipboard ownership is lost
    public void lostOwnership(Clipboard clip, Transferable cont) { }
}
