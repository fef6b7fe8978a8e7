/*
 * Shared base of the logic and numeric output pins: it holds the owning source, marked @SkipDep,
 * and a fixed name. Equality uses the class, the pin name and the sources' names rather than the
 * source objects, so same-named pins of distinct, same-named sources compare equal.
 */
package eltabex.legacy_2012_1.domain.signals;

import eltabex.legacy_2012_1.domain.dependencies.SkipDep;
import eltabex.legacy_2012_1.domain.INamed;

import thunderheadeng.util.theUtil;

/** Base of the output pins: source and name; pins of equally named sources with the same name are equal. */
abstract class AOutPin implements IOutPin, Cloneable {
	static final long serialVersionUID = 1L;

	@SkipDep
	private ISignalSource d_source;
	private final String d_name;

	AOutPin(ISignalSource source, String name) {
		d_source = source;
		d_name = name;
	}

	@Override
	public ISignalSource getSource() {
		return d_source;
	}

	@Override
	public void setSource(ISignalSource source) {
		d_source = source;
	}

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public Object clone(ISignalSource source) {
		try {
			// Object.clone keeps the name, and only the source is swapped.
			AOutPin clone = (AOutPin) super.clone();
			clone.d_source = source;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	private static String sourceName(ISignalSource s) {
		// An unnamed source counts as null, so pins of two unnamed sources with equal pin names
		// are equal.
		return s instanceof INamed ? ((INamed) s).getName() : null;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && d_name.equals(((AOutPin) o).d_name)
				&& theUtil.equal(sourceName(d_source), sourceName(((AOutPin) o).d_source));
	}

	@Override
	public int hashCode() {
		// Only the pin name is hashed, which stays consistent with equals because equal pins have
		// equal names.
		return d_name.hashCode();
	}
}
