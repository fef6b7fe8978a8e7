/*
 * Orders objects so that Composite instances come before all others. Objects on the same side of
 * that split fall back to name order from ANameSorter, using Util.getName.
 */
package eltabex.util;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

public class NamedSorter<T extends IPyroObject> extends ANameSorter<T> {

	@Override
	public int compare(T x, T y) {

		// groups are always first
		if (x instanceof Composite && !(y instanceof Composite)) {
			return -1;
		} else if (!(x instanceof Composite) && y instanceof Composite) {
			return 1;
		}

		return super.compare(x, y);
	}

	@Override
	protected String getName(T t) {
		return Util.getName(t);
	}

}
