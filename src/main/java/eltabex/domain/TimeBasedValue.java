/*
 * An immutable pair of a value and the time function that brings it to full size, compared and
 * hashed by both parts.
 */
package eltabex.domain;

import java.io.Serializable;

import thunderheadeng.util.theUtil;

/**
 * A value and how it rises to it over time.
 */
public class TimeBasedValue<T> implements Serializable {
	static final long serialVersionUID = 1L;

	public final T val;
	public final TimeFunction func;

	public TimeBasedValue(T val, TimeFunction func) {
		this.val = val;
		this.func = func;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TimeBasedValue && theUtil.equal(val, ((TimeBasedValue<?>) o).val)
				&& theUtil.equal(func, ((TimeBasedValue<?>) o).func);
	}

	/**
	 * Mixes the two hashes as h(val) * 31 + h(func), so values that equals accepts, by matching
	 * both fields, hash alike.
	 */
	@Override
	public int hashCode() {
		return theUtil.hashCode(val) * 31 + theUtil.hashCode(func);
	}
}
