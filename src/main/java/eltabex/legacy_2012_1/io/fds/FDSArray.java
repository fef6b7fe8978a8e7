package eltabex.legacy_2012_1.io.fds;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates a multi-dimensional array.
 * <p>
 * Values are stored internally in a 1-Dimensional array.
 */
public class FDSArray<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The dimensions that the array is reporting
	private final int[] d_dimensions;
	private final int[] d_dimMults;
	private final Object d_array;

	/**
	 * Map the multi-dimensional array into one-dimension.
	 */
	public FDSArray(int[] dimensions) {
		this(null, dimensions);
	}
	
	/**
	 * Map the multi-dimensional array into one-dimension.
	 */
	@SuppressWarnings("unchecked")
	public FDSArray(T initialVal, int[] dimensions) {
		assert dimensions.length > 0;
		
		// Save our dimensions array
		d_dimensions = dimensions;
		
		// Store the computed multipliers to map
		// from multi-dimensional array to 1D array.
		d_dimMults = new int[dimensions.length];
		// The first index varies fastest: multiplier k is the product of all earlier dimensions.
		// For {2,3,4} the multipliers are {1,2,6}, the size is 6*4=24, and index (1,2,3) maps to
		// 1+4+18=23.
		for (int ii = 0; ii < d_dimMults.length; ++ii) {
			int mult = 1;
			int ix = dimensions.length - ii - 1;
			for (int jj = ix - 1; jj >= 0; --jj) {
				mult *= dimensions[jj];
			}
			d_dimMults[ix] = mult;
		}
		
		// Initialize the array to the total mapped size
		int size = d_dimMults[dimensions.length - 1] * dimensions[dimensions.length - 1];
		// Backed by an Object array whatever T is, so callers supply typed arrays to toFlatArray.
		d_array = Array.newInstance(Object.class, size);
		
		// Fill the array with the initial value, if any
		if (initialVal != null) {
			for (int ii = 0; ii < size; ++ii)
				Array.set(d_array, ii, initialVal);
		}
	}
	
	/**
	 * Map a collection into a 1D array.
	 */
	public FDSArray(Collection<? extends T> col) {
		// Elements are stored in the collection's iteration order.
		this(new int[]{col.size()});
		int ii = 0;
		for (T t : col) {
			set(ii++, t);
		}
	}
	
	public FDSArray(T... ts) {
		this(new int[]{ts.length});
		for (int ii = 0; ii < ts.length; ++ii)
			set(ii, ts[ii]);
	}
	
	/**
	 * Returns true if all the data held in this array is null.
	 */
	public boolean isEmpty() {
		for (int ii = 0, len = Array.getLength(d_array); ii < len; ++ii)
			if (Array.get(d_array, ii) != null)
				return false;
		return true;
	}
	
	/**
	 * For single dimension arrays, returns true if there are no null gaps
	 * between non-null values and that the first value is not null.
	 */
	public boolean isFrontPacked() {
		// An empty array counts as packed. Otherwise the first slot must be non-null and no
		// non-null may follow the first null: [a,b,null] is packed, [a,null,b] is not.
		if (getTotalLength() == 0) return true;
		if (Array.get(d_array, 0) == null) return false;
		int ii = 1, len = Math.min(getDimensions()[0], getTotalLength());
		for (; ii < len && Array.get(d_array, ii++) != null; );
		for (; ii < getTotalLength(); ++ii)
			if (Array.get(d_array, ii) != null) return false;
		return true;
	}
	
	/**
	 * For a single-dimension array, returns the non-null vals that are
	 * front packed. Will return an empty list if {@link #isFrontPacked()} is false.
	 */
	public List<T> getFrontPackedValsAsList() {
		if (false == isFrontPacked()) {
			assert false : "Cannot cast arrays that are not front-packed";
			return Collections.emptyList();
		}
		
		List<T> l = new ArrayList<T>();
		for (int ii = 0; ii < getDimensions()[0] && Array.get(d_array, ii) != null; ) {
			@SuppressWarnings("unchecked") T t = (T)Array.get(d_array, ii++);
			l.add(t);
		}
		return l;
	}
	

	/**
	 * Return this array as a 1D Object array.
	 */
	public T[] toFlatArray(T[] out) {
		// out must hold at least getTotalLength() elements; the same array is returned.
		for (int ii = 0; ii < getTotalLength(); ++ii) {
			out[ii] = (T)(Array.get(d_array, ii));
		}
		return out;
	}
	
	/**
	 * The multi-dimensional dimensions of this array
	 */
	public int[] getDimensions() {
		return d_dimensions;
	}
	
	public void set(T value, int[] index) {
		assert index.length == d_dimensions.length;
		assert isIndexValid(index);
		int gix = getGlobalIx(index);
		Array.set(d_array, gix, value);
	}
	public T get(int... index) {
		assert index.length == d_dimensions.length;
		assert isIndexValid(index);
		int gix = getGlobalIx(index);
		@SuppressWarnings("unchecked") T t = (T)Array.get(d_array, gix);
		return t;
	}
	
	/**
	 * Don't use this if you're doing multi-dimensional arrays!
	 */
	public void set(int startIx, T... from) {
		for (int ii = 0; ii < from.length; ++ii)
			Array.set(d_array, ii + startIx, from[ii]);
	}
	
	/**
	 * Don't use this if you're doing multi-dimensional arrays!
	 */
	public void set(int startIx, List<? extends T> from) {
		for (int ii = 0; ii < from.size(); ++ii)
			Array.set(d_array, ii + startIx, from.get(ii));
	}

	public int getTotalLength() {
		return Array.getLength(d_array);
	}
	public boolean isIndexValid(int... index) {
		int gix = getGlobalIx(index);
		return gix >= 0 && gix < Array.getLength(d_array);
	}
	
	private int getGlobalIx(int... index) {
		assert index.length == d_dimensions.length;
		int gix = 0;
		for (int ii = 0; ii < index.length; ++ii) {
			gix += index[ii] * d_dimMults[ii];
		}
		return gix;
	}
	
	/**
	 * Returns the backing array itself, so writes to it change this FDSArray.
	 */
	public Object getBaseArray() {
		return d_array;
	}

	/** Returns true if everything in <tt>o</tt> matches this object. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FDSArray))
			return false;
		
		FDSArray<?> arr = (FDSArray<?>)o;

		// We have to have the same layout
		if (false == Arrays.equals(d_dimensions, arr.d_dimensions))
			return false;
		
		// And same data
		for (int ii = 0; ii < getTotalLength(); ++ii) {
			Object obj = Array.get(d_array, ii);
			Object otherObj = Array.get(arr.d_array, ii);
			if (obj == null ? otherObj != null : !obj.equals(otherObj))
				return false;
		}
		return true;
	}

	/**
	 * Returns true if the array contains at least one non-null element.
	 */
	public boolean containsNonNull() {
		for (int ii = 0, len = Array.getLength(d_array); ii < len; ++ii)
			if (Array.get(d_array, ii) != null)
				return true;
		return false;
	}
}
