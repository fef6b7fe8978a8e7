/*
 * Holds an immutable fire source point together with its spread rate. fromLegacy converts it into
 * the current domain type.
 */
package eltabex.legacy_2012_1.domain.geom;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/**
 * Immutable fire spread info.
 */
public class FireSpread implements Serializable, ILegacy_2012_1 {

	static final long serialVersionUID = 1L;
	
	public final UnitPoint3D d_source;
	public final UnitDouble d_spreadRate;
	
	public FireSpread(final UnitPoint3D source, final UnitDouble spreadRate) {
		d_source = source;
		d_spreadRate = spreadRate;
	}
	
	@Override
	public boolean equals(final Object o) {
		// Fields are compared with their own equals, so equal values in different instances match.
		if (o == this) return true;
		if (!(o instanceof FireSpread)) return false;
		final FireSpread f = (FireSpread)o;
		return d_source.equals(f.d_source) && d_spreadRate.equals(f.d_spreadRate);
	}

	/**
	 * Both unit fields are converted through dict.
	 */
	public eltabex.domain.geom.FireSpread fromLegacy(final LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.geom.FireSpread(
				d_source.fromLegacy(dict),
				d_spreadRate.fromLegacy(dict)
		);
	}

}
