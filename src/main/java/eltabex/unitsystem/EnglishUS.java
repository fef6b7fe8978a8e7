/*
 * Builds the English unit table. The constructor first copies every slot of the SI table, so each
 * kind has a unit, and then overwrites the kinds that have a customary unit. getUnit simply
 * indexes that table, so callers must pass one of the UnitSystem kind constants.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;

/**
 * The English (US customary) unit system. Kinds with no usual English unit keep the SI unit. Temperature
 * differences inside compound units are in degrees Rankine (the size of a Fahrenheit degree).
 */
public class EnglishUS extends UnitSystem {

	/**
	 * Creating this during class initialisation calls SIUS.getInstance(), which initialises SIUS
	 * first, so the SI table is complete before it is copied.
	 */
	private static final EnglishUS s_instance = new EnglishUS();

	/**
	 * One slot per unit kind, sized so that ENTHALPY_OF_FORMATION is the last valid index.
	 */
	private final Unit<?>[] d_units = new Unit<?>[ENTHALPY_OF_FORMATION + 1];

	public EnglishUS() {
		super(Intl.intl("English"));
		// These shorthand units are shared by several kinds below, so kinds that use the same unit
		// get the same Unit object.
		Unit<?> ft = NonSI.FOOT, s = SI.SECOND, lb = NonSI.POUND, R = NonSI.RANKINE, btu = NonSI.BTU, one = Unit.ONE;
		Unit<?> ft2 = ft.pow(2), ft3 = ft.pow(3), hr = NonSI.HOUR, cfm = ft3.divide(NonSI.MINUTE);
		Unit<?> perFt = one.divide(ft), lbPerFt3 = lb.divide(ft3), lbPerFt2S = lb.divide(ft2.multiply(s));
		Unit<?> btuPerFt2S = btu.divide(ft2.multiply(s)), btuPerLb = btu.divide(lb);
		SIUS si = SIUS.getInstance();
		// Copying first is what gives the kinds not overwritten below their units. For example,
		// TIME stays seconds and PRESSURE stays pascals.
		for (int i = 0; i < d_units.length; i++)
			d_units[i] = si.getUnit(i);
		d_units[LENGTH] = ft;
		// RTI is the square root of ft·s, the same form as the SI m^½·s^½.
		d_units[RTI] = ft.multiply(s).root(2);
		d_units[TEMP] = NonSI.FAHRENHEIT;
		d_units[DENSITY] = lbPerFt3;
		d_units[ATM_GRAD] = R.divide(ft);
		d_units[ACCEL] = ft.divide(s.pow(2));
		d_units[AMBIENT_PRESSURE] = NonSI.PSI;
		d_units[VELOCITY] = ft.divide(s);
		d_units[SMALL_LENGTH] = NonSI.INCH;
		d_units[SPEC_ENERGY] = btuPerLb;
		d_units[SPEC_HEAT] = btu.divide(lb.multiply(R));
		d_units[PIPE_PRESSURE] = NonSI.PSI;
		d_units[ABSORPTION_COEFFICIENT] = perFt;
		d_units[VISIBILITY] = ft;
		// Conductivity and H are per hour, while the heat fluxes below are per second. For
		// example, CONDUCTIVITY is Btu/(h·ft·°R) but HRRPUA is Btu/(ft²·s).
		d_units[CONDUCTIVITY] = btu.divide(hr.multiply(ft).multiply(R));
		d_units[BURNING_RATE] = lbPerFt2S;
		d_units[EXTINGUISHING_COEFFICIENT] = ft2.divide(lb.multiply(s));
		d_units[HRRPUA] = btuPerFt2S;
		d_units[SURFACE_DENSITY] = lb.divide(ft2);
		d_units[VOLUME_FLUX] = cfm;
		d_units[HRRPUV] = btu.divide(ft3.multiply(s));
		d_units[DIFFUSION] = ft2.divide(s);
		d_units[VOLUME_FLOW_RATE] = cfm;
		d_units[OBSCURATION] = NonSI.PERCENT.divide(ft);
		d_units[HEAT_FLUX] = btuPerFt2S;
		d_units[KAPPA0] = perFt;
		d_units[H] = btu.divide(hr.multiply(ft2).multiply(R));
		d_units[HEAT] = btu;
		d_units[MASS_FLOW_RATE] = lb.divide(s);
		d_units[VISCOSITY] = lb.divide(ft.multiply(s));
		d_units[MLRPUA] = lbPerFt2S;
		d_units[MASS_FLUX] = lbPerFt2S;
		d_units[HEAT_OF_VAPORIZATION] = btuPerLb;
		d_units[HEAT_OF_REACTION] = btuPerLb;
		d_units[HEAT_OF_COMBUSTION] = btuPerLb;
		d_units[EXTINCTION_COEFFICIENT] = perFt;
		d_units[MASS_EXTINCTION_COEFFICIENT] = ft2.divide(lb);
		d_units[DROPLET_DENSITY] = lbPerFt3;
		d_units[VOLUME] = ft3;
		d_units[ASPIRATION] = NonSI.PERCENT.divide(ft);
		// Gallons per minute per square root of psi, the counterpart of the SI L/(min·bar^½).
		d_units[K_FACTOR] = NonSI.GALLON_LIQUID_US.divide(NonSI.MINUTE.multiply(NonSI.PSI.root(2)));
		d_units[OPERATING_PRESSURE] = NonSI.PSI;
		d_units[C_FACTOR] = ft.divide(s).root(2);
		d_units[ENTHALPY] = btu.divide(ft3);
		d_units[OPTICAL_DENSITY] = perFt;
		d_units[SPECIFIC_ENTHALPY] = btuPerLb;
		d_units[MOMENT_OF_INERTIA] = lb.multiply(ft2);
		d_units[FORCE] = NonSI.POUND_FORCE;
		d_units[SMALL_AREA] = NonSI.INCH.pow(2);
		d_units[RADIAL_DAMPING_FORCE_COEFFICIENT] = lb.divide(s);
		d_units[AGENT_DENSITY] = lbPerFt3;
		d_units[AGENT_INSERT_RATE] = lb.divide(s);
		d_units[VAPOR_FLUX] = lbPerFt2S;
		d_units[HEATING_RATE] = R.divide(NonSI.MINUTE);
		d_units[MASS_PER_LENGTH] = lb.divide(ft);
		d_units[MASS_PER_TIME] = lb.divide(s);
		d_units[MASS] = lb;
		// Btu per second, whereas the SI table uses kW for this kind.
		d_units[HEAT_EXCHANGE_RATE] = btu.divide(s);
		d_units[AREA] = ft2;
		d_units[CONVECTION] = btuPerFt2S;
		d_units[SURFACE_DEPOSITION] = lb.divide(ft2);
	}

	public static EnglishUS getInstance() {
		return s_instance;
	}

	@Override
	public Unit<?> getUnit(int unit) {
		return d_units[unit];
	}
}
