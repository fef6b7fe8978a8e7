/*
 * Holds a cable detector's properties as one immutable CableInfo value on top of the usual
 * detector state. A property is changed by building a new CableInfo and passing it to
 * setCableInfo, which fires the change event. Equality compares the info field by field.
 */
package eltabex.domain.devices.detectors;

import java.io.Serializable;

import eltabex.domain.geom.FreePointLoc;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A cable that fails when its inside temperature reaches the failure temperature (THIEF model: a cylindrical
 * surface heated by the gas, measured by INSIDE WALL TEMPERATURE).
 */
public class CableFailDetector extends ADetector {
	static final long serialVersionUID = 1L;

	/** The cable's properties. Immutable. */
	public static class CableInfo implements Serializable {
		static final long serialVersionUID = 1L;

		public final UnitDouble massPerLength, failureTemp, diameter, jacketThickness;

		/** A typical thermoset cable. */
		public CableInfo() {
			// Defaults: mass per length 0.529, failure temperature 400, diameter 0.015 and jacket
			// thickness 0.0015, all made through SIUS.
			this(SIUS.newud(0.529, UnitSystem.MASS_PER_LENGTH), SIUS.newud(400, UnitSystem.TEMP),
					SIUS.newud(0.015, UnitSystem.LENGTH), SIUS.newud(0.0015, UnitSystem.LENGTH));
		}

		public CableInfo(UnitDouble massPerLength, UnitDouble failureTemp, UnitDouble diameter,
				UnitDouble jacketThickness) {
			this.massPerLength = massPerLength;
			this.failureTemp = failureTemp;
			this.diameter = diameter;
			this.jacketThickness = jacketThickness;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CableInfo))
				return false;
			CableInfo c = (CableInfo) o;
			return theUtil.equal(massPerLength, c.massPerLength) && theUtil.equal(failureTemp, c.failureTemp)
					&& theUtil.equal(diameter, c.diameter) && theUtil.equal(jacketThickness, c.jacketThickness);
		}

		@Override
		public int hashCode() {
			// Uses two of the four fields; equal infos still always hash alike.
			return theUtil.hashCode(massPerLength) * 31 + theUtil.hashCode(diameter);
		}
	}

	/**
	 * Can be shared between detectors, since a CableInfo cannot change.
	 */
	private CableInfo d_info;

	public CableFailDetector(String name, FreePointLoc loc, CableInfo info) {
		super(name, loc);
		d_info = info;
	}

	public CableInfo getCableInfo() {
		return d_info;
	}

	public void setCableInfo(CableInfo info) {
		d_info = info;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		// Two detectors holding separate but equal CableInfo objects compare equal.
		return o instanceof CableFailDetector && super.equals(o)
				&& theUtil.equal(d_info, ((CableFailDetector) o).d_info);
	}
}
