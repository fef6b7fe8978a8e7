/*
 * Predicate that keeps only objects whose isEnabled reports true.
 */
package eltabex.io.fds;

import java.util.function.Predicate;

import eltabex.domain.IPyroObject;

public class EnabledFilter<T extends IPyroObject> implements Predicate<T> {

	@Override
	public boolean test(T t) {
		return t.isEnabled();
	}

}
