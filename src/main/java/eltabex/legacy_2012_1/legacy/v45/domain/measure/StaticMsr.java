/*
 * Converts a legacy measurement identified only by an integer id into a new quantity. Ids fall
 * into sparse groups: 0 to 31, 40 to 57, 70 to 73, 90 to 93, and a set of single larger values.
 * Each id maps either to a plain quantity created with no argument, or to a species quantity bound
 * to a mixture fraction component through newObjQuant. Equality and hashing depend on the id
 * alone.
 */
package eltabex.legacy_2012_1.legacy.v45.domain.measure;

import eltabex.legacy_2012_1.domain.ExSpecList.MixFrac;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.ObjectQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;

public class StaticMsr extends AMeasurement {
	static final long serialVersionUID = 1;
	
	private int d_id;
	
	/**
	 * Adds the id to a fixed constant, so measurements that compare equal always hash equally.
	 */
	public int hashCode() { return -1843181574 + d_id; }
	
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof StaticMsr)) return false;
		
		StaticMsr rhs = (StaticMsr)obj;
		
		return d_id == rhs.d_id;
	}

	public IQuantity fromLegacy() {
		// Unlisted ids, including the gaps between groups such as 32 to 39, match no case and
		// reach the assertion at the end.
		switch (d_id) {
		case 0:
			return Quantity.ABSORPTION_COEFFICIENT.create();
		case 1:
			// Species ids build a quantity bound to a component; for example, id 1 yields the
			// volume-fraction quantity for carbon dioxide.
			return newObjQuant(MixFrac.CARBON_DIOXIDE,
					Quantity.SPEC_VOLUME_FRACTION);
		case 2:
			return newObjQuant(MixFrac.CARBON_MONOXIDE,
					Quantity.SPEC_VOLUME_FRACTION);
		case 3:
			return Quantity.DENSITY.create();
		case 4:
			return Quantity.DIVERGENCE.create();
		case 5:
			return Quantity.EXTINCTION_COEFFICIENT.create();
		case 6:
			return newObjQuant(MixFrac.FUEL, Quantity.SPEC_VOLUME_FRACTION);
		case 7:
			return Quantity.H.create();
		case 8:
			return Quantity.HRRPUV.create();
		case 9:
			return newObjQuant(MixFrac.HYDROGEN, Quantity.SPEC_VOLUME_FRACTION);
		case 10:
			return Quantity.MIXTURE_FRACTION.create();
		case 11:
			return newObjQuant(MixFrac.NITROGEN, Quantity.SPEC_VOLUME_FRACTION);
		case 12:
			return newObjQuant(MixFrac.OTHER, Quantity.SPEC_VOLUME_FRACTION);
		case 13:
			return newObjQuant(MixFrac.OXYGEN, Quantity.SPEC_VOLUME_FRACTION);
		case 14:
			// This is the same component as id 13 but in mass-fraction form, so the id, not the
			// component alone, selects the measured form.
			return newObjQuant(MixFrac.OXYGEN, Quantity.SPEC_MASS_FRACTION);
		case 15:
			return Quantity.PRESSURE.create();
		case 16:
			return Quantity.RADIANT_INTENSITY.create();
		case 17:
			return newObjQuant(MixFrac.SOOT, Quantity.SPEC_VOLUME_FRACTION);
		case 18:
			return newObjQuant(MixFrac.SOOT, Quantity.SPEC_VOLUME_FRACTION);
		case 19:
			return newObjQuant(MixFrac.SOOT, Quantity.SPEC_DENSITY);
		case 20:
			return Quantity.TEMPERATURE.create();
		case 21:
			return Quantity.THERMOCOUPLE.create();
		case 22:
			return Quantity.U_VELOCITY.create();
		case 23:
			return Quantity.V_VELOCITY.create();
		case 24:
			return Quantity.W_VELOCITY.create();
		case 25:
			return Quantity.VELOCITY.create();
		case 26:
			return Quantity.VISCOSITY.create();
		case 27:
			return Quantity.VISIBILITY.create();
		case 28:
			return newObjQuant(MixFrac.WATER_VAPOR,
					Quantity.SPEC_VOLUME_FRACTION);
		case 29:
			// Ids 29 and 31 add mass-fraction forms for OTHER and WATER_VAPOR alongside their
			// volume-fraction ids 12 and 28.
			return newObjQuant(MixFrac.OTHER, Quantity.SPEC_MASS_FRACTION);
		case 30:
			return Quantity.RADIATIVE_HEAT_FLUX_GAS.create();
		case 31:
			return newObjQuant(MixFrac.WATER_VAPOR,
					Quantity.SPEC_MASS_FRACTION);

		case 40:
			return Quantity.ADIABATIC_SURFACE_TEMPERATURE.create();
		case 41:
			return Quantity.BACK_WALL_TEMPERATURE.create();
		case 42:
			return Quantity.BURNING_RATE.create();
		case 43:
			return Quantity.CONVECTIVE_FLUX.create();
		case 44:
			return Quantity.GAS_TEMPERATURE.create();
		case 45:
			return Quantity.GAUGE_HEAT_FLUX.create();
		case 46:
			return Quantity.HEAT_FLUX.create();
		case 47:
			return Quantity.HEAT_TRANSFER_COEFFICIENT.create();
		case 48:
			return Quantity.INCIDENT_HEAT_FLUX.create();
		case 49:
			return Quantity.INSIDE_WALL_TEMPERATURE.create();
		case 50:
			return Quantity.MASS_LOSS.create();
		case 51:
			return Quantity.NORMAL_VELOCITY.create();
		case 52:
			return Quantity.PRESSURE_COEFFICIENT.create();
		case 53:
			return Quantity.RADIATIVE_FLUX.create();
		case 54:
			return Quantity.RADIOMETER.create();
		case 55:
			return Quantity.WALL_TEMPERATURE.create();
		case 56:
			return Quantity.WALL_THICKNESS.create();
		case 57:
			return Quantity.SURFACE_DENSITY.create();

		case 70:
			return Quantity.HEAT_FLOW.create();
		case 71:
			return Quantity.HRR.create();
		case 72:
			return Quantity.MASS_FLOW.create();
		case 73:
			return Quantity.VOLUME_FLOW.create();

		case 90:
			return Quantity.LAYER_HEIGHT.create();
		case 91:
			return Quantity.LOWER_TEMPERATURE.create();
		case 92:
			return Quantity.PATH_OBSCURATION.create();
		case 93:
			return Quantity.UPPER_TEMPERATURE.create();

		// The isolated ids from here on each map to a single quantity and have no neighbours, so a
		// nearby id such as 304 is unknown.
		case 303:
			return Quantity.ENTHALPY.create();

		case 506:
			return Quantity.CPU_TIME.create();

		case 751:
			return Quantity.FED.create();

		case 2100:
			return Quantity.ACTUATED_SPRINKLERS.create();
		case 2106:
			return Quantity.SPECIFIC_ENTHALPY.create();
		case 2291:
			return Quantity.ITERATION.create();
		case 2734:
			return Quantity.SPECIFIC_HEAT.create();

		case 4399:
			return Quantity.PRESSURE_ZONE.create();

		case 8767:
			return Quantity.AVERAGE_SPECIFIC_HEAT.create();

		case 29247:
			return Quantity.RELATIVE_HUMIDITY.create();

		case 36671:
			return Quantity.TIME_STEP.create();

		case 39677:
			return Quantity.CONDUCTIVITY.create();

		case 40845:
			return Quantity.OPTICAL_DENSITY.create();

		case 405123:
			return Quantity.OPEN_NOZZLES.create();

		case 598927:
			return Quantity.WALL_CLOCK_TIME.create();

		case 1217530:
			return Quantity.ASPIRATION.create();

		case 2305007:
			return Quantity.TURBULENCE_RESOLUTION.create();

		case 36690154:
			return Quantity.CABLE_TEMPERATURE.create();

		case 45039256:
			return Quantity.TIME.create();
		}
		
		assert false;
		// With assertions off, an unknown id gives null rather than an exception.
		return null;
	}

	/**
	 * Creates the given species quantity for the component's spec, so the quantity decides the
	 * measured form; for example, id 14 pairs SPEC_MASS_FRACTION with OXYGEN.
	 */
	private static ObjectQuantity newObjQuant(MixFrac frac, Quantity q) {
		return q.create(frac.spec);
	}

}
