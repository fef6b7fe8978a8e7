/*
 * Restricts pasting into a guiTable to objects of one class that the filter does not reject; any
 * other object is refused with false before the default paste runs.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

/**
 * Allows you to limit what kind of pastes this table will take.
 */
public class FilteredTableClipboard<T> extends DefaultTableClipboard {
    
    private final Class<T> d_type;
    private IObjectFilter<T> d_filter;

    public FilteredTableClipboard(IObjectFilter<T> filter, Class<T> type) {
        this.d_type = type;
        setFilter(filter);
    }

    public void setFilter(final IObjectFilter<T> filter) {
        this.d_filter = filter;
    }
    
    public boolean pasteObject(final guiTable table, final Object obj, 
            final int r, final int c) {
        // The isInstance check runs first so the cast cannot fail, and d_filter must be non-null
        // here.
        if(d_type.isInstance(obj) && !d_filter.shouldFilter(d_type.cast(obj)))
            return super.pasteObject(table, obj, r, c);
        return false;
    }
}
