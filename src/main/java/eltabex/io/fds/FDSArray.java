/*
 * Fixed-shape multi-dimensional array stored as one flat Object array, where the first index
 * varies fastest. Multi-index get and set convert indices to a flat position using per-dimension
 * multipliers. The flat-position overloads of set write runs of consecutive slots. Empty slots are
 * null, and the emptiness and front-packing checks rely on that.
 */
package eltabex.io.fds;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FDSArray<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int[] d_dimensions;

	private final int[] d_dimMults; //local dimension id -> global dimension index multiplication value. E.g. for a 3x4x5 array, {1, 3, 12}.
	private final Object d_array;

	public FDSArray(int[] dimensions) {
		this(null, dimensions);
	}
	public FDSArray(T initVal, int[] dimmax) {
		assert(dimmax.length > 0);

		d_dimensions = dimmax;

		d_dimMults = new int[d_dimensions.length];
		// Each multiplier is the product of all earlier dimensions, so index (1, 2, 3) in a 3x4x5
		// array maps to 1 + 2*3 + 3*12 = 43.
		for (int i = 0; i < d_dimMults.length; i++) {
			int mult = 1;
			int mi = d_dimensions.length - i - 1;
			for (int mj = mi - 1; mj >= 0; mj--) {
				mult *= d_dimensions[mj];
			}

			d_dimMults[mi] = mult;
		}

		// The flat length is the last multiplier times the last dimension, 12 * 5 = 60 in that
		// example.
		int length = d_dimMults[d_dimensions.length - 1] * d_dimensions[d_dimensions.length - 1];
		d_array = Array.newInstance(Object.class, length);

		// With a null initial value, every slot is left null.
		if (initVal != null) {
			for (int i = 0; i < length; i++) {
				Array.set(d_array, i, initVal);	
			}
		}
	}
	public FDSArray(Collection<? extends T> collection) {
		this(new int[] {collection.size()});
		int i = 0;
		for (T e: collection) {
			this.set(i++, e);
		}
	}
	public FDSArray(T... array) {
		this(new int[] {array.length});
		for (int i = 0; i < array.length; i++) {
			this.set(i, array[i]);
		}
	}

	public boolean isEmpty() {
		int len = Array.getLength(d_array);
		for (int i = 0; i < len; i++) {
			if (Array.get(d_array, i) != null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Front-packed means the leading run of non-null values lies within the first dimension's
	 * length and every later slot is null; for dimensions {4}, [a, b, null, null] passes and [a,
	 * null, b, null] fails.
	 */
	public boolean isFrontPacked() {
		if (getTotalLength() == 0) return true;
		if (Array.get(d_array, 0) == null) return false;

		int ix = 1;
		int end = Math.min(getDimensions()[0], getTotalLength());
		while (ix < end && Array.get(d_array, ix++) != null);
		while (ix < getTotalLength()) {
			if (Array.get(d_array, ix++) != null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @return a list representing a frontpacked set of values.
	 */
	public List<T> getFrontPackedValsAsList() {
		// A layout that is not front-packed trips the assertion when assertions are on and
		// otherwise yields an empty list.
		if (!isFrontPacked()) {
			assert(false);
			return Collections.emptyList();
		}

		List<T> l = new ArrayList<T>();
		int ix = 0;
		while (ix < getDimensions()[0] && Array.get(d_array, ix) != null) {
			l.add((T) Array.get(d_array, ix++));
		}

		return l;
	}

	/**
	 * The output array must hold at least getTotalLength elements.
	 */
	public T[] toFlatArray(T[] out) {
		for (int i = 0; i < getTotalLength(); i++) {
			out[i] = (T) Array.get(d_array, i);
		}

		return out;
	}

	public int[] getDimensions() {
		return d_dimensions;
	}

	public void set(T val, int[] ix) {
		assert(ix.length == d_dimensions.length);
		assert(isIndexValid(ix));

		int globIx = getGlobalIx(ix);
		Array.set(d_array, globIx, val);
	}

	public T get(int... ix) {
		assert(ix.length == d_dimensions.length);
		assert(isIndexValid(ix));

		int globIx = getGlobalIx(ix);
		return (T) Array.get(d_array, globIx);
	}

	/**
	 * Writes consecutive flat slots starting at ix, with no per-dimension check.
	 */
	public void set(int ix, T... ts) {
		for (int i = 0; i < ts.length; i++) {
			Array.set(d_array, i + ix, ts[i]);
		}
	}

	public void set(int ix, List<? extends T> ts) {
		for (int i = 0; i < ts.size(); i++) {
			Array.set(d_array, i + ix, ts.get(i));
		}
	}

	public int getTotalLength() {
		return Array.getLength(d_array);
	}

	/**
	 * Only the flat position is checked, so in a 3x4x5 array the out-of-range index (3, 0, 0)
	 * passes because it lands on the same slot as (0, 1, 0).
	 */
	public boolean isIndexValid(int... ix) {
		int gix = getGlobalIx(ix);
		return gix >= 0 && gix < Array.getLength(d_array);
	}

	private int getGlobalIx(int... ix) {
		assert(ix.length == d_dimensions.length);
		int globIx = 0;
		for (int i = 0; i < ix.length; i++) {
			globIx += ix[i] * d_dimMults[i];
		}

		return globIx;
	}

	public Object getBaseArray() {
		return d_array;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FDSArray)) return false;

		FDSArray<T> obj2 = (FDSArray<T>) obj;

		// Arrays with different shapes never compare equal, even when they hold the same elements.
		if (!Arrays.equals(d_dimensions, obj2.d_dimensions)) return false;

		for (int i = 0; i < this.getTotalLength(); i++) {
			T t1 = (T) Array.get(d_array, i);
			T t2 = (T) Array.get(obj2.d_array, i);

			if (t1 == null? t2 != null : !t1.equals(t2)) return false;
		}

		return true;
	}

	public boolean containsNonNull() {
		int len = Array.getLength(d_array);
		for (int i = 0; i < len; i++) {
			if (Array.get(d_array, i) != null) {
				return true;
			}
		}

		return false;
	}

}
