// Vendor library class thunderheadeng.gui.table.guiDefaultTableModel, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class guiDefaultTableModel extends DefaultTableModel {
	private int 			d_maxRows, d_maxColumns;
	private boolean 		d_canAddRows, d_canAddColumns;
	private Vector	        d_columnClasses;
	
	public guiDefaultTableModel() {
		this(0, 0);
	}
	
    /**
	 * Constructs a default table model with the specified number of rows, 
	 * columns, and grow modes.
	 */
	public guiDefaultTableModel(int rows, int cols, boolean canAddRows, 
		int maxRows, boolean canAddColumns, int maxColumns) {
			
		super(rows, cols);
        
        
		d_canAddRows = canAddRows;
		d_maxRows = maxRows;
		d_canAddColumns = canAddColumns;
		d_maxColumns = maxColumns;
        
        d_columnClasses = new Vector(cols);
        d_columnClasses.setSize(cols);
	}
    

    public guiDefaultTableModel(int rows, int cols) {
        this(rows, cols, true, Integer.MAX_VALUE, true, Integer.MAX_VALUE);
    }
    
	/**
	 * Gets the maximum number of rows allowed.
	 * 
	 * @return The maximum number of rows allowed.
	 */
	public int getMaxRows() {
		return d_maxRows;
	}

	/** @return true if a row can be added (the model grows rows and is below its maximum). */
	public boolean canAddRows() {
		return d_canAddRows && getRowCount() < d_maxRows;
	}
    
    public Class getColumnClass(int col) {
        if(col >= getColumnCount())
            return getColumnClass(getColumnCount() - 1);
        Class c = (Class)d_columnClasses.get(col);
        if(c == null) {
            return super.getColumnClass(col);
        } else
            return c;
    }
    
    public void setColumnClass(int col, Class c) {
        d_columnClasses.set(col, c);
    }
    
    public void setColumnClass(Class c) {
        for(int col = 0, c2 = getColumnCount(); col < c2; col++)
            setColumnClass(col, c);
    }
	
	/**
	 * Sets the number of columns in the model to the specified number.  If
	 * there were more than there were before, they are all inserted empty.
	 * 
	 * @param columns The number of columns in the model.
	 */
	public void setColumnCount(int columns) {
		d_columnClasses.setSize(columns);
        super.setColumnCount(columns);
	}
	
	/**
	 * Sets the specified object's value at the specified row and column 
	 * of the table model.
	 * 
	 * @param value The object value to set at the specified location.
	 * @param row The row to set the object at.
	 * @param column The column to set the object at.
	 */
	public void setValueAt(Object value, int row, int column) {
				
		// See if we can actually do the insertion we want to do.  Note
		// if we can't, we essentially discard the addition.
		boolean canDo = true;
		if(row >= getRowCount()) {
			if(d_canAddRows && row < d_maxRows)
				setRowCount(row+1);		// Skip adding from 0 all the way up.
			else
				canDo = false;
		}
		if(column >= getColumnCount()) {
			if(d_canAddColumns && column < d_maxColumns)
				setColumnCount(column+1);
			else
				canDo = false;
		}
		
		if(canDo)
		{
			super.setValueAt(value, row, column);
		}
	}
	
	public void insertRow(int row, Object[] values) {
		// See if we can actually do the insertion we want to do.
		if(d_canAddRows && getRowCount() < d_maxRows)
			super.insertRow(row, values);
	}
}
