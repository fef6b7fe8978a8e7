package eltabex.domain.geom;

import java.io.Serializable;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Immutable fire spread on a vent: the fire starts at the source point and grows in a circle at the spread rate
 * (FDS VENT XYZ, SPREAD_RATE).
 */
public class FireSpread implements Serializable {

	static final long serialVersionUID = 1L;
	
	public final UnitPoint3D d_source;
	public final UnitDouble d_spreadRate;
	
	public FireSpread(final UnitPoint3D source, final UnitDouble spreadRate) {
		d_source = source;
		d_spreadRate = spreadRate;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof FireSpread)) return false;
		final FireSpread f = (FireSpread)o;
		return d_source.equals(f.d_source) && d_spreadRate.equals(f.d_spreadRate);
	}

	@Override
	public int hashCode() {
		return d_source.hashCode() * 31 + d_spreadRate.hashCode();
	}
}
