package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Allows you to define a LimitedTableClipboard so that it only pastes objects
 * that are in a certain set.  Objects in the set must still implement
 * equals correctly, because the paste routine will compare the pasted object to them.
 */
public class LimitedTableClipboard extends DefaultTableClipboard {
    private Collection<Object> d_values;
    
    public LimitedTableClipboard(final Collection<? extends Object> values) {
        setValues(values);
    }
    
    public void setValues(final Collection<? extends Object> values) {
        // Takes a copy, so later changes to the caller's collection do not change the allowed set.
        // A null element throws when the paste loop reaches it.
        d_values = new ArrayList<Object>(values);
    }
    
    public boolean pasteObject(final guiTable table, final Object pasteObj, 
        final int rowCellOn, final int columnCellOn) {
        
        for(Object o : d_values) {
            if(o.equals(pasteObj)) {
                // Pastes the stored member rather than pasteObj, so the cell receives the set's
                // own instance even when the pasted object is only equal to it.
                return super.pasteObject(table, (Object)o, rowCellOn, 
                                        columnCellOn);
            }
        }
        
        return false;
    }
}
