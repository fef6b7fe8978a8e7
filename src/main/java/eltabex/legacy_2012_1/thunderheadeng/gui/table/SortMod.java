package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.util.Arrays;

import javax.swing.table.TableModel;

 /*
 * Handles sorting data as needed by mapping model indices to sort indices.
 */
class SortMod 
{
	/**
	 * Values for sortDirection and getSortOrder.
	 */
	public static final int 	NONE = 0,
								ASCENDING = 1,
								DESCENDING = 2;
	
	private TableModel 			d_model;
	private SortObject[]		d_sortArray;
	private int					d_sortColIndex;
	private int					d_sortDir;
	
	/**
	 * Instantiates a new SortMod object.
	 */
	public SortMod() { }
	
	/**
	 * Gets the direction that the table is currently sorted in.
	 * Can be SortMod.NONE, SortMod.ASCENDING, or SortMod.DESCENDING.
	 */
	public int getSortOrder() {
		return d_sortDir;
	}
	
	/**
	 * Gets the current sort column - the column on which sorting was last 
	 * performed.
	 */
	public int getSortColumn() {
		return d_sortColIndex;
	}
	
	/**
	 * Sorts the data in the table based on the values in the specified column.
	 * After this call, SortMod.getModelIndex will convert sort indices to 
	 * model indices.
	 */
	public void sort(
		final TableModel model, 
		final int columnToSortBy, 
		final int sortDirection
	) {
		// These are stored even for NONE, so getSortColumn and getSortOrder report the last
		// request.
		d_model = model;
		d_sortColIndex = columnToSortBy;
		d_sortDir = sortDirection;
		
		// If no sorting is being done at the moment, just return.
		d_sortArray = null;
		if(sortDirection == NONE)
			return;
		
		// Create an array of comparable objects that also contain the original
		// row in the model.  Then, sort that array.
		final int numRows = d_model.getRowCount();
		d_sortArray = new SortObject[numRows];
		// Every value in the column must be Comparable or the cast throws ClassCastException. Null
		// values are allowed.
		for(int i = 0; i < numRows; i++)
			d_sortArray[i] = new SortObject(
								(Comparable)d_model.getValueAt(i, columnToSortBy), 
								i);
		// The array is always in ascending order, and a descending sort reads it from the end.
		// Arrays.sort on objects is stable, so equal values keep their model order.
		Arrays.sort(d_sortArray);
	}
	
	/**
	 * Uses the current sorting scheme to determine which model index 
	 * corresponds to the specified sort index.
	 */
	public int getModelIndex(final int sortIndex) {
		// If there's no sort array, just return the original index.
		if(d_sortArray == null)
			return sortIndex;
		
		// If the index is out of range, it doesn't matter.
		if(sortIndex < 0)
			return -1;
		// Indices past the sorted rows, such as rows added after the sort, pass through unchanged.
		if(sortIndex >= d_sortArray.length)
			return sortIndex;
		
		// Convert to a model index.
		if(d_sortDir == ASCENDING)
			return d_sortArray[sortIndex].getIndex();
		else if(d_sortDir == DESCENDING)
		{
			final int modelRowCount = d_model.getRowCount();
			// The array is mirrored. With 6 rows, sort index 1 reads d_sortArray[4].
			return d_sortArray[modelRowCount -1 - sortIndex].getIndex();

		}
		
		return sortIndex;
	}
	
	/**
	 * Given a model index, this figures out which row the table is 
	 * using to display that row.  
	 */
	public int getSortIndex(final int modelIndex) {
		// if the index is -1 for adding rows, in the table model, then return
		// -1 as well.
		if (modelIndex < 0)
			return -1;
		
		// If there is no sorting going on, return this index since it 
		// maps right to the displayed row.
		if(d_sortDir == NONE)
			return modelIndex;
		
		// Loop until you find which value the sorted index is for the model 
		// index.
		for (int i = 0; i < d_sortArray.length; i++){
			// This is a linear search, O(rows) per call.
			if (d_sortArray[i].getIndex() == modelIndex) {
			
				if (d_sortDir == ASCENDING)
					return i;
				else	// any other sort direction is treated as descending.
					return d_model.getRowCount() - 1 - i;
			}
		}
		
		// A model index missing from the sort array, for example a row added since the last sort,
		// maps to -1.
		return -1;
	}
}
