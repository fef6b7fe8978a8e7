// Stand-in for the vendor library class thunderheadeng.units.UnitDoubleVR (not available): written from its callers.
package thunderheadeng.units;

import org.jscience.physics.units.Unit;

/** A range of valid values for a UnitDouble (used by input fields to validate entries). */
public class UnitDoubleVR {

	private final UnitDouble d_min;
	private final boolean d_minInclusive;

	private UnitDoubleVR(UnitDouble min, boolean minInclusive) {
		d_min = min;
		d_minInclusive = minInclusive;
	}

	/** Values above <code>min</code> (in <code>unit</code>), <code>min</code> itself valid if <code>inclusive</code>. */
	public static UnitDoubleVR above(double min, Unit<?> unit, boolean inclusive) {
		return new UnitDoubleVR(new UnitDouble(min, unit), inclusive);
	}

	/** True if <code>value</code> is in the range (NaN or a value of an incompatible unit never is). */
	public boolean contains(UnitDouble value) {
		if (!value.getUnit().isCompatible(d_min.getUnit()) || Double.isNaN(value.getValueNoUnit()))
			return false;
		int c = value.compareTo(d_min);
		return c > 0 || (c == 0 && d_minInclusive);
	}
}
