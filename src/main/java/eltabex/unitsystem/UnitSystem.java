/*
 * Maps integer quantity codes to units from the org.jscience library. Each subclass supplies one
 * unit per code through getUnit, and every named getter here just calls getUnit with its constant,
 * so the abstract method is the only place a unit system chooses a unit. The codes are not
 * contiguous and are not declared in numeric order. getSource wraps a code in a PyroUnitSrc
 * without consulting any UnitSystem instance.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.IUnitSrc;

public abstract class UnitSystem {

	/**
	 * Quantity codes passed to getUnit. UnitSystemTest reads every public field of this class by
	 * reflection and casts it to Integer, so any public static field added here must be an int
	 * that resolves to a non-null unit in both the SI and English systems, with the two units
	 * compatible.
	 */
	public static final int LENGTH = 0;
	public static final int TEMP = 1;
	public static final int TIME = 2;
	public static final int RTI = 3;
	public static final int DENSITY = 4;
	public static final int ATM_GRAD = 5;
	public static final int ACCEL = 6;
	public static final int AMBIENT_PRESSURE = 7;
	public static final int VELOCITY = 8;
	public static final int SMALL_LENGTH = 9;
	public static final int SPEC_ENERGY = 10;
	public static final int SPEC_HEAT = 11;
	public static final int PIPE_PRESSURE = 12;
	public static final int ABSORPTION_COEFFICIENT = 13;
	/**
	 * Code 14 is unused; the sequence jumps from 13 to 15.
	 */
	public static final int ENERGY_PER_MOL = 15;
	public static final int VISIBILITY = 16;
	public static final int MOLECULAR_WEIGHT = 17;
	public static final int MASS_FRACTION = 18;
	public static final int CONDUCTIVITY = 19;
	public static final int BURNING_RATE = 20;
	public static final int EXTINGUISHING_COEFFICIENT = 21;
	public static final int HRRPUA = 22;
	public static final int SURFACE_DENSITY = 23;
	public static final int VOLUME_FLUX = 24;
	public static final int HRRPUV = 25;
	public static final int MIXTURE_FRACTION = 26;
	public static final int DIFFUSION = 27;
	/**
	 * ANGLE (29) is declared before UNITLESS (28); only the values matter, not the order of
	 * declaration.
	 */
	public static final int ANGLE = 29;
	public static final int UNITLESS = 28;
	public static final int VOLUME_FLOW_RATE = 30;
	public static final int OBSCURATION = 31;
	public static final int CONCENTRATION = 32;
	public static final int HEAT_FLUX = 33;
	public static final int KAPPA0 = 34;
	public static final int DIVERGENCE = 35;
	public static final int H = 36;
	public static final int HEAT = 37;
	public static final int MASS_FLOW_RATE = 38;
	public static final int PRESSURE = 39;
	public static final int SOOT_DENSITY = 40;
	public static final int VISCOSITY = 41;
	public static final int LJ_SIGMA = 42;
	public static final int LJ_EPSILONK = 43;
	public static final int MLRPUA = 44;
	public static final int MASS_FLUX = 45;
	public static final int HEAT_OF_VAPORIZATION = 46;
	public static final int HEAT_OF_REACTION = 47;
	public static final int HEAT_OF_COMBUSTION = 48;
	/**
	 * Code 49 is unused; the sequence jumps from 48 to 50.
	 */
	public static final int REAC_PRE_EXP_FACTOR = 50;
	public static final int EXTINCTION_COEFFICIENT = 51;
	public static final int MASS_EXTINCTION_COEFFICIENT = 52;
	public static final int REAC_REF_RATE = 53;
	public static final int ACTIVATION_ENERGY = 54;
	public static final int DROPLET_DENSITY = 55;
	public static final int VOLUME = 56;
	public static final int ASPIRATION = 57;
	public static final int K_FACTOR = 58;
	public static final int OPERATING_PRESSURE = 59;
	public static final int C_FACTOR = 60;
	public static final int PART_DIAM_UNIT = 61;
	public static final int ENTHALPY = 62;
	public static final int OPTICAL_DENSITY = 63;
	public static final int RELATIVE_HUMIDITY = 64;
	public static final int SPECIFIC_ENTHALPY = 65;
	public static final int MOMENT_OF_INERTIA = 66;
	public static final int FORCE = 67;
	public static final int SMALL_AREA = 68;
	public static final int RADIAL_DAMPING_FORCE_COEFFICIENT = 69;
	public static final int ROTATIONS_PER_SECOND = 70;
	public static final int AGENT_DENSITY = 71;
	public static final int AGENT_INSERT_RATE = 72;
	public static final int VAPOR_FLUX = 73;
	public static final int HEATING_RATE = 74;
	public static final int MASS_PER_LENGTH = 75;
	public static final int MASS_PER_TIME = 76;
	public static final int MASS = 77;
	public static final int HEAT_EXCHANGE_RATE = 78;
	public static final int AREA = 79;
	public static final int TOTAL_OBSCURATION = 80;
	public static final int CONVECTION = 81;
	public static final int PARTS_PER_MILLION = 82;
	public static final int SURFACE_DEPOSITION = 83;
	public static final int PERCENT = 84;
	public static final int HVAC_LOSS = 85;
	public static final int ENTHALPY_OF_FORMATION = 86;


	/**
	 * Display name given at construction; it takes no part in unit lookup.
	 */
	private final String d_name;

	public UnitSystem(String system_name) {
		d_name = system_name;
	}

	public String getSystemName() {
		return d_name;
	}

	/**
	 * Returns the unit this system uses for one of the codes above. The test expects a non-null
	 * result for every declared code in SIUS and EnglishUS.
	 */
	public abstract Unit getUnit(int unit);

	/**
	 * Each getter below only forwards its constant to getUnit, so a subclass changes every
	 * getter's result by overriding getUnit alone.
	 */
	public Unit getDiffusionUnit() {
		return getUnit(DIFFUSION);
	}

	public Unit getLengthUnit() {
		return getUnit(LENGTH);
	}

	public Unit getTempUnit() {
		return getUnit(TEMP);
	}

	public Unit getTimeUnit() {
		return getUnit(TIME);
	}

	public Unit getRtiUnit() {
		return getUnit(RTI);
	}

	public Unit getDensityUnit() {
		return getUnit(DENSITY);
	}

	public Unit getAtmGradUnit() {
		return getUnit(ATM_GRAD);
	}

	public Unit getAccelUnit() {
		return getUnit(ACCEL);
	}

	public Unit getAmbientPressureUnit() {
		return getUnit(AMBIENT_PRESSURE);
	}

	public Unit getVelocityUnit() {
		return getUnit(VELOCITY);
	}

	public Unit getSmallLengthUnit() {
		return getUnit(SMALL_LENGTH);
	}

	public Unit getSpecEnergyUnit() {
		return getUnit(SPEC_ENERGY);
	}

	public Unit getSpecHeatUnit() {
		return getUnit(SPEC_HEAT);
	}

	public Unit getPipePressureUnit() {
		return getUnit(PIPE_PRESSURE);
	}

	public Unit getAbsorptionCoefficientUnit() {
		return getUnit(ABSORPTION_COEFFICIENT);
	}

	public Unit getEnergyPerMolUnit() {
		return getUnit(ENERGY_PER_MOL);
	}

	public Unit getVisibilityUnit() {
		return getUnit(VISIBILITY);
	}

	public Unit getMolecularWeightUnit() {
		return getUnit(MOLECULAR_WEIGHT);
	}

	public Unit getMassFractionUnit() {
		return getUnit(MASS_FRACTION);
	}

	public Unit getConductivityUnit() {
		return getUnit(CONDUCTIVITY);
	}

	public Unit getAngleUnit() {
		return getUnit(ANGLE);
	}

	public Unit getBurningRateUnit() {
		return getUnit(BURNING_RATE);
	}

	public Unit getExtinguishingCoefficientUnit() {
		return getUnit(EXTINGUISHING_COEFFICIENT);
	}

	public Unit getHRRPUAUnit() {
		return getUnit(HRRPUA);
	}

	public Unit getHRRPUVUnit() {
		return getUnit(HRRPUV);
	}

	public Unit getSurfaceDensityUnit() {
		return getUnit(SURFACE_DENSITY);
	}

	public Unit getVolumeFluxUnit() {
		return getUnit(VOLUME_FLUX);
	}

	public Unit getMixFracUnit() {
		return getUnit(MIXTURE_FRACTION);
	}

	public Unit getKappa0Unit() {
		return getUnit(KAPPA0);
	}

	public Unit getObscurationUnit() {
		return getUnit(OBSCURATION);
	}

	public Unit getMassFlowrateUnit() {
		return getUnit(MASS_FLOW_RATE);
	}

	public Unit getVolumeFlowrateUnit() {
		return getUnit(VOLUME_FLOW_RATE);
	}

	public Unit getUnitlessUnit() {
		return getUnit(UNITLESS);
	}

	public Unit getConcentrationUnit() {
		return getUnit(CONCENTRATION);
	}

	public Unit getViscosityUnit() {
		return getUnit(VISCOSITY);
	}

	public Unit getLJSigmaUnit() {
		return getUnit(LJ_SIGMA);
	}

	public Unit getLJEpsilonKUnit() {
		return getUnit(LJ_EPSILONK);
	}

	/**
	 * Getters from here on drop the Unit suffix from their names but work the same way.
	 */
	public Unit getHeatFlux() {
		return getUnit(HEAT_FLUX);
	}

	public Unit getMLRPUA() {
		return getUnit(MLRPUA);
	}

	public Unit getHeatOfVaporization() {
		return getUnit(HEAT_OF_VAPORIZATION);
	}

	public Unit getHeatOfReaction() {
		return getUnit(HEAT_OF_REACTION);
	}

	public Unit getHeatOfCombustion() {
		return getUnit(HEAT_OF_COMBUSTION);
	}

	public Unit getActivationEnergy() {
		return getUnit(ACTIVATION_ENERGY);
	}

	/**
	 * Returns the REAC_REF_RATE unit; REAC_PRE_EXP_FACTOR has no named getter and is reached only
	 * through getUnit.
	 */
	public Unit getReacRate() {
		return getUnit(REAC_REF_RATE);
	}

	public Unit getMassExtinctionCoeff() {
		return getUnit(MASS_EXTINCTION_COEFFICIENT);
	}

	public Unit getDropletDensity() {
		return getUnit(DROPLET_DENSITY);
	}

	public Unit getMomentOfInertia() {
		return getUnit(MOMENT_OF_INERTIA);
	}

	public Unit getForce() {
		return getUnit(FORCE);
	}

	public Unit getAgentInsertRate() {
		return getUnit(AGENT_INSERT_RATE);
	}

	public Unit getHeatExchangeRate() {
		return getUnit(HEAT_EXCHANGE_RATE);
	}

	public Unit getMass() {
		return getUnit(MASS);
	}

	public Unit getArea() {
		return getUnit(AREA);
	}

	public Unit getEnthalpyUnit() {
		return getUnit(ENTHALPY);
	}

	public Unit getSpecEnthalpyUnit() {
		return getUnit(SPECIFIC_ENTHALPY);
	}

	public Unit getEnthalpyOfFormation() {
		return getUnit(ENTHALPY_OF_FORMATION);
	}

	/**
	 * Static, so it needs no UnitSystem instance; each call builds a new PyroUnitSrc for the given
	 * code.
	 */
	public static IUnitSrc getSource(int unit) {
		return new PyroUnitSrc(unit);

	}
}
