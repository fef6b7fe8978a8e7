package eltabex.legacy_2012_1.thunderheadeng.gui.table;

/**
 * Pairs a cell value with its model row, so after sorting each position can be traced back to the
 * model.
 */
class SortObject implements Comparable 
{
	private Comparable 	d_object;
	private int			d_index;
	
	/**
	 * Instantiates a new SortObject.
	 *
	 * @param obj The underlying object.
	 * @param index The original index of the object.
	 */
	public SortObject(final Comparable obj, final int index) 
	{
		d_object = obj;
		d_index = index;
	}
	
	/**
	 * Gets the comparable object contained in the SortObject.
	 *
	 * @return The comparable object.
	 */
	public Comparable getObject() {
		return d_object;
	}
	
	/**
	 * Gets the original index in the model of the object.
	 *
	 * @return The original index in the model.
	 */
	public int getIndex() {
		return d_index;
	}
	
	/**
	 * Compares this object with the specified object for order.
	 *
	 * @param obj the object to be compared.
	 * @return a negative integer, zero, or a positive integer as this object
	 *         is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(final Object obj) {
		final SortObject so = (SortObject)obj;
		// Null sorts after every non-null value in ascending order, and two nulls are equal.
		if(so.d_object == null && d_object == null)
			return 0;
		if(so.d_object == null)
			return -1;
		if(d_object == null)
			return 1;
		// Strings compare ignoring case. If the other value is not a String the cast throws, and a
		// column holding mixed types throws during the sort.
		if(d_object instanceof String)
			return ((String)d_object).compareToIgnoreCase((String)so.d_object);
		else
			return d_object.compareTo(so.d_object);
	}
}
