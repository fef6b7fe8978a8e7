/*
 * Defines the SI table, which other unit systems start from; EnglishUS copies it before overriding
 * slots. Each kind constant indexes one slot filled in the constructor. getUnit reads the slot
 * directly, so a kind outside 0..ENTHALPY_OF_FORMATION throws ArrayIndexOutOfBoundsException. The
 * static unit and newud helpers read the shared instance, so code can build SI values without
 * asking which system the program currently uses.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;

import thunderheadeng.units.UnitDouble;

/**
 * The SI unit system. Its units are the ones FDS input files use, so the model stores its values in them.
 */
public class SIUS extends UnitSystem {

	/**
	 * This is the instance the static helpers and EnglishUS read.
	 */
	private static final SIUS s_instance = new SIUS();

	private final Unit<?>[] d_units = new Unit<?>[ENTHALPY_OF_FORMATION + 1];

	public SIUS() {
		super(Intl.intl("SI"));
		// These shorthands are combined below into compound units, so kinds that use the same unit
		// share one object.
		Unit<?> m = SI.METER, s = SI.SECOND, kg = SI.KILOGRAM, K = SI.KELVIN, one = Unit.ONE;
		Unit<?> m2 = m.pow(2), m3 = m.pow(3), kJ = SI.KILO(SI.JOULE), kW = SI.KILO(SI.WATT), mol = SI.MOLE;
		Unit<?> perM = one.divide(m), perS = one.divide(s), kgPerM3 = kg.divide(m3), kgPerM2S = kg.divide(m2.multiply(s));
		d_units[LENGTH] = m;
		// Absolute temperature is in Celsius. Temperature differences in compound kinds (ATM_GRAD,
		// SPEC_HEAT, CONDUCTIVITY, H, HEATING_RATE) use kelvin, which has the same degree size.
		d_units[TEMP] = SI.CELSIUS;
		d_units[TIME] = s;
		d_units[RTI] = m.multiply(s).root(2);
		d_units[DENSITY] = kgPerM3;
		d_units[ATM_GRAD] = K.divide(m);
		d_units[ACCEL] = m.divide(s.pow(2));
		d_units[AMBIENT_PRESSURE] = SI.PASCAL;
		d_units[VELOCITY] = m.divide(s);
		// Same as LENGTH here, while the English table uses inches for this kind.
		d_units[SMALL_LENGTH] = m;
		d_units[SPEC_ENERGY] = kJ.divide(kg);
		d_units[SPEC_HEAT] = kJ.divide(kg.multiply(K));
		// Pipe and operating pressures are in bar, but AMBIENT_PRESSURE and PRESSURE are in
		// pascals.
		d_units[PIPE_PRESSURE] = NonSI.BAR;
		d_units[ABSORPTION_COEFFICIENT] = perM;
		d_units[ENERGY_PER_MOL] = kJ.divide(mol);
		d_units[VISIBILITY] = m;
		// Grams, not kilograms, per mole.
		d_units[MOLECULAR_WEIGHT] = SI.GRAM.divide(mol);
		d_units[MASS_FRACTION] = one;
		d_units[CONDUCTIVITY] = SI.WATT.divide(m.multiply(K));
		d_units[BURNING_RATE] = kgPerM2S;
		d_units[EXTINGUISHING_COEFFICIENT] = m2.divide(kg.multiply(s));
		// Heat fluxes use kW, while CONDUCTIVITY and H use W, a factor of 1000 apart.
		d_units[HRRPUA] = kW.divide(m2);
		d_units[SURFACE_DENSITY] = kg.divide(m2);
		d_units[VOLUME_FLUX] = m3.divide(s);
		d_units[HRRPUV] = kW.divide(m3);
		d_units[MIXTURE_FRACTION] = one;
		d_units[DIFFUSION] = m2.divide(s);
		d_units[ANGLE] = NonSI.DEGREE_ANGLE;
		d_units[UNITLESS] = one;
		d_units[VOLUME_FLOW_RATE] = m3.divide(s);
		d_units[OBSCURATION] = NonSI.PERCENT.divide(m);
		d_units[CONCENTRATION] = one;
		d_units[HEAT_FLUX] = kW.divide(m2);
		d_units[KAPPA0] = perM;
		d_units[DIVERGENCE] = perS;
		d_units[H] = SI.WATT.divide(m2.multiply(K));
		d_units[HEAT] = kJ;
		d_units[MASS_FLOW_RATE] = kg.divide(s);
		d_units[PRESSURE] = SI.PASCAL;
		// Milligrams per cubic metre.
		d_units[SOOT_DENSITY] = SI.MILLI(SI.GRAM).divide(m3);
		d_units[VISCOSITY] = kg.divide(m.multiply(s));
		d_units[LJ_SIGMA] = NonSI.ANGSTROM;
		d_units[LJ_EPSILONK] = K;
		d_units[MLRPUA] = kgPerM2S;
		d_units[MASS_FLUX] = kgPerM2S;
		d_units[HEAT_OF_VAPORIZATION] = kJ.divide(kg);
		d_units[HEAT_OF_REACTION] = kJ.divide(kg);
		d_units[HEAT_OF_COMBUSTION] = kJ.divide(kg);
		d_units[REAC_PRE_EXP_FACTOR] = perS;
		d_units[EXTINCTION_COEFFICIENT] = perM;
		d_units[MASS_EXTINCTION_COEFFICIENT] = m2.divide(kg);
		d_units[REAC_REF_RATE] = perS;
		// J/mol, while ENERGY_PER_MOL and ENTHALPY_OF_FORMATION are kJ/mol, so the same number
		// means 1000 times less energy in this kind.
		d_units[ACTIVATION_ENERGY] = SI.JOULE.divide(mol);
		d_units[DROPLET_DENSITY] = kgPerM3;
		d_units[VOLUME] = m3;
		d_units[ASPIRATION] = NonSI.PERCENT.divide(m);
		// Litres per minute per square root of bar.
		d_units[K_FACTOR] = NonSI.LITRE.divide(NonSI.MINUTE.multiply(NonSI.BAR.root(2)));
		d_units[OPERATING_PRESSURE] = NonSI.BAR;
		d_units[C_FACTOR] = m.divide(s).root(2);
		// Micrometres.
		d_units[PART_DIAM_UNIT] = SI.MICRO(m);
		d_units[ENTHALPY] = kJ.divide(m3);
		d_units[OPTICAL_DENSITY] = perM;
		d_units[RELATIVE_HUMIDITY] = NonSI.PERCENT;
		d_units[SPECIFIC_ENTHALPY] = kJ.divide(kg);
		d_units[MOMENT_OF_INERTIA] = kg.multiply(m2);
		d_units[FORCE] = SI.NEWTON;
		d_units[SMALL_AREA] = m2;
		d_units[RADIAL_DAMPING_FORCE_COEFFICIENT] = kg.divide(s);
		d_units[ROTATIONS_PER_SECOND] = perS;
		d_units[AGENT_DENSITY] = kgPerM3;
		d_units[AGENT_INSERT_RATE] = kg.divide(s);
		d_units[VAPOR_FLUX] = kgPerM2S;
		d_units[HEATING_RATE] = K.divide(NonSI.MINUTE);
		d_units[MASS_PER_LENGTH] = kg.divide(m);
		d_units[MASS_PER_TIME] = kg.divide(s);
		d_units[MASS] = kg;
		d_units[HEAT_EXCHANGE_RATE] = kW;
		d_units[AREA] = m2;
		d_units[TOTAL_OBSCURATION] = NonSI.PERCENT;
		d_units[CONVECTION] = kW.divide(m2);
		d_units[PARTS_PER_MILLION] = NonSI.PPM;
		d_units[SURFACE_DEPOSITION] = kg.divide(m2);
		d_units[PERCENT] = NonSI.PERCENT;
		d_units[HVAC_LOSS] = one;
		d_units[ENTHALPY_OF_FORMATION] = kJ.divide(mol);
	}

	public static SIUS getInstance() {
		return s_instance;
	}

	/** The SI unit of a unit kind (one of the UnitSystem constants). */
	public static Unit<?> unit(int unit) {
		return s_instance.getUnit(unit);
	}

	/** A value in the SI unit of a unit kind. */
	public static UnitDouble newud(double value, int unit) {
		// For example, newud(2.5, LENGTH) is 2.5 m and newud(20, TEMP) is 20 °C, whatever unit
		// system the program is set to.
		return new UnitDouble(value, unit(unit));
	}

	@Override
	public Unit<?> getUnit(int unit) {
		return d_units[unit];
	}
}
