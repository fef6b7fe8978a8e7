/*
 * Lists each FDS output quantity the model can write, with its FDS name, unit kind, kind of
 * quantity, output flags and at most one kind of model object it is measured for. The main
 * constructor works out the rest from these values: it adds statistics flags for gas and solid
 * quantities, builds the one-element argument and filter arrays, picks the list category, and
 * keeps one shared StaticQuantity for each quantity that takes no object. Callers get quantities
 * through create(): the no-argument form returns that shared instance, and the varargs form checks
 * the objects before wrapping a copy of them in a new ObjectQuantity.
 */
package eltabex.domain.quantity;

import static eltabex.domain.quantity.QuantityOutput.*;
import static eltabex.domain.quantity.QuantityType.*;

import java.util.function.Predicate;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.particle.Particle;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.util.Predicates;

/**
 * The FDS 6 output quantities (the QUANTITY of DEVC, SLCF, ISOF, BNDF, DUMP PLOT3D and PROF records): FDS name, unit
 * kind ({@link UnitSystem}), kind of quantity, the output records it may be written by ({@link QuantityOutput}) and
 * the kinds of model object it is measured for (SPEC_ID, PART_ID, MATL_ID, DUCT_ID, NODE_ID).
 */
public enum Quantity {
	// gas phase
	ABSORPTION_COEFFICIENT("ABSORPTION COEFFICIENT", UnitSystem.ABSORPTION_COEFFICIENT, GAS, D1IPS),
	/**
	 * Takes a species (ExSpec), so its category is "Species", it has no shared StaticQuantity, and
	 * only create(objects) with one species works for it.
	 */
	AEROSOL_VOLUME_FRACTION("AEROSOL VOLUME FRACTION", UnitSystem.MASS_FRACTION, GAS, D1IPS, ExSpec.class),
	BACKGROUND_PRESSURE("BACKGROUND PRESSURE", UnitSystem.PRESSURE, GAS, D1IPS),
	CONDUCTIVITY("CONDUCTIVITY", UnitSystem.CONDUCTIVITY, GAS, D1IPS),
	DENSITY("DENSITY", UnitSystem.DENSITY, GAS, D1IPS),
	/**
	 * Has the same FDS name as DENSITY and MATL_DENSITY, so the name alone does not identify a
	 * constant; this one is told apart by taking one species.
	 */
	SPEC_DENSITY("DENSITY", UnitSystem.DENSITY, GAS, D1IPS, ExSpec.class),
	DIVERGENCE("DIVERGENCE", UnitSystem.DIVERGENCE, GAS, D1IPS),
	ENTHALPY("ENTHALPY", UnitSystem.ENTHALPY, GAS, D1IPS),
	EXTINCTION_COEFFICIENT("EXTINCTION COEFFICIENT", UnitSystem.EXTINCTION_COEFFICIENT, GAS, D1IPS),
	H("H", UnitSystem.UNITLESS, GAS, D1IPS),
	HRRPUV("HRRPUV", UnitSystem.HRRPUV, GAS, D1IPS),
	SPEC_MASS_FRACTION("MASS FRACTION", UnitSystem.MASS_FRACTION, GAS, D1IPS, ExSpec.class),
	SPEC_VOLUME_FRACTION("VOLUME FRACTION", UnitSystem.MASS_FRACTION, GAS, D1IPS, ExSpec.class),
	SPEC_MASS_FLUX_X("MASS FLUX X", UnitSystem.MASS_FLUX, GAS, D1IPS, ExSpec.class),
	SPEC_MASS_FLUX_Y("MASS FLUX Y", UnitSystem.MASS_FLUX, GAS, D1IPS, ExSpec.class),
	SPEC_MASS_FLUX_Z("MASS FLUX Z", UnitSystem.MASS_FLUX, GAS, D1IPS, ExSpec.class),
	MOLECULAR_WEIGHT("MOLECULAR WEIGHT", UnitSystem.MOLECULAR_WEIGHT, GAS, D1IPS),
	OPTICAL_DENSITY("OPTICAL DENSITY", UnitSystem.OPTICAL_DENSITY, GAS, D1IPS),
	SPEC_OPTICAL_DENSITY("OPTICAL DENSITY", UnitSystem.OPTICAL_DENSITY, GAS, D1IPS, ExSpec.class),
	PRESSURE("PRESSURE", UnitSystem.PRESSURE, GAS, D1IPS),
	/**
	 * The constructor adds STAT_GAS_2D | STAT_GAS_3D here because the type is GAS and the mask has
	 * DEVICE_1D, giving DEVICE_1D | SLICE | STAT_GAS_2D | STAT_GAS_3D.
	 */
	PRESSURE_ZONE("PRESSURE ZONE", UnitSystem.UNITLESS, GAS, DEVICE_1D | SLICE),
	RADIATION_LOSS("RADIATION LOSS", UnitSystem.HRRPUV, GAS, D1IPS),
	/**
	 * Also gets the gas statistics flags, because DEVICE_1D alone satisfies the GAS test in the
	 * constructor.
	 */
	RADIATIVE_HEAT_FLUX_GAS("RADIATIVE HEAT FLUX GAS", UnitSystem.HEAT_FLUX, GAS, DEVICE_1D),
	RELATIVE_HUMIDITY("RELATIVE HUMIDITY", UnitSystem.RELATIVE_HUMIDITY, GAS, D1IPS),
	SPECIFIC_ENTHALPY("SPECIFIC ENTHALPY", UnitSystem.SPECIFIC_ENTHALPY, GAS, D1IPS),
	SPECIFIC_HEAT("SPECIFIC HEAT", UnitSystem.SPEC_HEAT, GAS, D1IPS),
	TEMPERATURE("TEMPERATURE", UnitSystem.TEMP, GAS, D1IPS),
	THERMOCOUPLE("THERMOCOUPLE", UnitSystem.TEMP, GAS, DEVICE_1D),
	U_VELOCITY("U-VELOCITY", UnitSystem.VELOCITY, GAS, D1IPS),
	V_VELOCITY("V-VELOCITY", UnitSystem.VELOCITY, GAS, D1IPS),
	W_VELOCITY("W-VELOCITY", UnitSystem.VELOCITY, GAS, D1IPS),
	VELOCITY("VELOCITY", UnitSystem.VELOCITY, GAS, D1IPS),
	VISCOSITY("VISCOSITY", UnitSystem.VISCOSITY, GAS, D1IPS),
	VISIBILITY("VISIBILITY", UnitSystem.VISIBILITY, GAS, D1IPS),
	SPEC_VISIBILITY("VISIBILITY", UnitSystem.VISIBILITY, GAS, D1IPS, ExSpec.class),
	VORTICITY_X("VORTICITY X", UnitSystem.DIVERGENCE, GAS, D1IPS),
	VORTICITY_Y("VORTICITY Y", UnitSystem.DIVERGENCE, GAS, D1IPS),
	VORTICITY_Z("VORTICITY Z", UnitSystem.DIVERGENCE, GAS, D1IPS),
	/**
	 * The object argument is a Particle, so these quantities fall under the "Particles" category
	 * and each needs one particle passed to create(objects).
	 */
	PART_MPUV("MPUV", UnitSystem.DENSITY, GAS, DEVICE_1D | PS, Particle.class),
	PART_MASS_FLUX_X("PARTICLE FLUX X", UnitSystem.MASS_FLUX, GAS, DEVICE_1D | PS, Particle.class),
	PART_MASS_FLUX_Y("PARTICLE FLUX Y", UnitSystem.MASS_FLUX, GAS, DEVICE_1D | PS, Particle.class),
	PART_MASS_FLUX_Z("PARTICLE FLUX Z", UnitSystem.MASS_FLUX, GAS, DEVICE_1D | PS, Particle.class),
	FED("FED", UnitSystem.UNITLESS, GAS, DEVICE_1D),
	FIC("FIC", UnitSystem.UNITLESS, GAS, DEVICE_1D),
	// detectors
	CHAMBER_OBSCURATION("CHAMBER OBSCURATION", UnitSystem.OBSCURATION, GAS, DEVICE_1D),
	LINK_TEMPERATURE("LINK TEMPERATURE", UnitSystem.TEMP, GAS, DEVICE_1D),
	SPRINKLER_LINK_TEMPERATURE("SPRINKLER LINK TEMPERATURE", UnitSystem.TEMP, GAS, DEVICE_1D),
	ASPIRATION("ASPIRATION", UnitSystem.ASPIRATION, GAS, DEVICE_1D),
	// beams
	LAYER_HEIGHT("LAYER HEIGHT", UnitSystem.LENGTH, GAS, DEVICE_BEAM),
	UPPER_TEMPERATURE("UPPER TEMPERATURE", UnitSystem.TEMP, GAS, DEVICE_BEAM),
	LOWER_TEMPERATURE("LOWER TEMPERATURE", UnitSystem.TEMP, GAS, DEVICE_BEAM),
	PATH_OBSCURATION("PATH OBSCURATION", UnitSystem.TOTAL_OBSCURATION, GAS, DEVICE_BEAM),
	// solid phase
	ADIABATIC_SURFACE_TEMPERATURE("ADIABATIC SURFACE TEMPERATURE", UnitSystem.TEMP, SOLID, BD1),
	BACK_WALL_TEMPERATURE("BACK WALL TEMPERATURE", UnitSystem.TEMP, SOLID, BD1),
	BURNING_RATE("BURNING RATE", UnitSystem.BURNING_RATE, SOLID, BD1),
	CONVECTIVE_HEAT_FLUX("CONVECTIVE HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	DEPOSITION_VELOCITY("DEPOSITION VELOCITY", UnitSystem.VELOCITY, SOLID, BD1),
	GAUGE_HEAT_FLUX("GAUGE HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	HEAT_TRANSFER_COEFFICIENT("HEAT TRANSFER COEFFICIENT", UnitSystem.H, SOLID, BD1),
	HRRPUA("HRRPUA", UnitSystem.HRRPUA, SOLID, BD1),
	INCIDENT_HEAT_FLUX("INCIDENT HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	NET_HEAT_FLUX("NET HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	NORMAL_VELOCITY("NORMAL VELOCITY", UnitSystem.VELOCITY, SOLID, BD1),
	PRESSURE_COEFFICIENT("PRESSURE COEFFICIENT", UnitSystem.UNITLESS, SOLID, BD1),
	RADIATIVE_HEAT_FLUX("RADIATIVE HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	RADIOMETER("RADIOMETER", UnitSystem.HEAT_FLUX, SOLID, BD1),
	SURFACE_DENSITY("SURFACE DENSITY", UnitSystem.SURFACE_DENSITY, SOLID, BD1),
	TOTAL_HEAT_FLUX("TOTAL HEAT FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1),
	WALL_TEMPERATURE("WALL TEMPERATURE", UnitSystem.TEMP, SOLID, BD1),
	WALL_THICKNESS("WALL THICKNESS", UnitSystem.LENGTH, SOLID, BD1),
	/**
	 * Solid quantities per species; category "Species" as for the gas ones.
	 */
	SPEC_MASS_FLUX("MASS FLUX", UnitSystem.MASS_FLUX, SOLID, BD1, ExSpec.class),
	SURFACE_DEPOSITION("SURFACE DEPOSITION", UnitSystem.SURFACE_DEPOSITION, SOLID, BD1, ExSpec.class),
	PART_ACMPUA("AMPUA", UnitSystem.SURFACE_DENSITY, SOLID, BD1, Particle.class),
	PART_CPUA("CPUA", UnitSystem.HEAT_FLUX, SOLID, BD1, Particle.class),
	PART_MPUA("MPUA", UnitSystem.SURFACE_DENSITY, SOLID, BD1, Particle.class),
	/**
	 * The type is SOLID, so the gas statistics branch is skipped even though DEVICE_1D is set;
	 * only the BOUNDARY test can add a flag.
	 */
	INSIDE_WALL_TEMPERATURE("INSIDE WALL TEMPERATURE", UnitSystem.TEMP, SOLID, DEVICE_1D | PROFILE),
	/**
	 * Takes a Material, so it is listed under "Materials"; it shares the FDS name "DENSITY" with
	 * DENSITY and SPEC_DENSITY.
	 */
	MATL_DENSITY("DENSITY", UnitSystem.DENSITY, SOLID, PROFILE, Material.class),
	MATL_SOLID_DENSITY("SOLID DENSITY", UnitSystem.DENSITY, SOLID, DEVICE_1D | PROFILE, Material.class),
	// integrated over the domain, a plane or a volume
	TIME("TIME", UnitSystem.TIME, INTEGRATED, DEVICE_1D),
	TIME_STEP("TIME STEP", UnitSystem.TIME, INTEGRATED, DEVICE_1D),
	CPU_TIME("CPU TIME", UnitSystem.TIME, INTEGRATED, DEVICE_1D),
	WALL_CLOCK_TIME("WALL CLOCK TIME", UnitSystem.TIME, INTEGRATED, DEVICE_1D),
	ITERATION("ITERATION", UnitSystem.UNITLESS, INTEGRATED, DEVICE_1D),
	ACTUATED_SPRINKLERS("ACTUATED SPRINKLERS", UnitSystem.UNITLESS, INTEGRATED, DEVICE_1D),
	OPEN_NOZZLES("OPEN NOZZLES", UnitSystem.UNITLESS, INTEGRATED, DEVICE_1D),
	HRR("HRR", UnitSystem.HEAT_EXCHANGE_RATE, INTEGRATED, DEVICE_1D | DEVICE_3D),
	/**
	 * DEVICE_2D quantities come in total, "+" and "-" forms, each a separate constant with its own
	 * FDS name.
	 */
	VOLUME_FLOW("VOLUME FLOW", UnitSystem.VOLUME_FLOW_RATE, INTEGRATED, DEVICE_2D),
	VOLUME_FLOW_PLUS("VOLUME FLOW +", UnitSystem.VOLUME_FLOW_RATE, INTEGRATED, DEVICE_2D),
	VOLUME_FLOW_MINUS("VOLUME FLOW -", UnitSystem.VOLUME_FLOW_RATE, INTEGRATED, DEVICE_2D),
	MASS_FLOW("MASS FLOW", UnitSystem.MASS_FLOW_RATE, INTEGRATED, DEVICE_2D),
	MASS_FLOW_PLUS("MASS FLOW +", UnitSystem.MASS_FLOW_RATE, INTEGRATED, DEVICE_2D),
	MASS_FLOW_MINUS("MASS FLOW -", UnitSystem.MASS_FLOW_RATE, INTEGRATED, DEVICE_2D),
	HEAT_FLOW("HEAT FLOW", UnitSystem.HEAT_EXCHANGE_RATE, INTEGRATED, DEVICE_2D),
	HEAT_FLOW_PLUS("HEAT FLOW +", UnitSystem.HEAT_EXCHANGE_RATE, INTEGRATED, DEVICE_2D),
	HEAT_FLOW_MINUS("HEAT FLOW -", UnitSystem.HEAT_EXCHANGE_RATE, INTEGRATED, DEVICE_2D),
	// HVAC networks
	DUCT_VELOCITY("DUCT VELOCITY", UnitSystem.VELOCITY, HVAC_DUCT, DEVICE_1D, HvacDuct.class),
	DUCT_VOLUME_FLOW("DUCT VOLUME FLOW", UnitSystem.VOLUME_FLOW_RATE, HVAC_DUCT, DEVICE_1D, HvacDuct.class),
	DUCT_MASS_FLOW("DUCT MASS FLOW", UnitSystem.MASS_FLOW_RATE, HVAC_DUCT, DEVICE_1D, HvacDuct.class),
	DUCT_TEMPERATURE("DUCT TEMPERATURE", UnitSystem.TEMP, HVAC_DUCT, DEVICE_1D, HvacDuct.class),
	DUCT_DENSITY("DUCT DENSITY", UnitSystem.DENSITY, HVAC_DUCT, DEVICE_1D, HvacDuct.class),
	NODE_PRESSURE("NODE PRESSURE", UnitSystem.PRESSURE, HVAC_NODE, DEVICE_1D, HvacNode.class),
	NODE_TEMPERATURE("NODE TEMPERATURE", UnitSystem.TEMP, HVAC_NODE, DEVICE_1D, HvacNode.class),
	NODE_DENSITY("NODE DENSITY", UnitSystem.DENSITY, HVAC_NODE, DEVICE_1D, HvacNode.class),
	// FDS 5 quantities FDS 6 no longer has; kept to read old models
	MIXTURE_FRACTION("MIXTURE FRACTION", UnitSystem.MIXTURE_FRACTION, GAS, D1IPS, true),
	RADIANT_INTENSITY("RADIANT INTENSITY", UnitSystem.HEAT_FLUX, GAS, D1IPS, true),
	AVERAGE_SPECIFIC_HEAT("AVERAGE SPECIFIC HEAT", UnitSystem.SPEC_HEAT, GAS, D1IPS, true),
	TURBULENCE_RESOLUTION("TURBULENCE RESOLUTION", UnitSystem.UNITLESS, GAS, D1IPS, true),
	GAS_TEMPERATURE("GAS TEMPERATURE", UnitSystem.TEMP, SOLID, BD1, true),
	HEAT_FLUX("HEAT_FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1, true),
	CONVECTIVE_FLUX("CONVECTIVE FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1, true),
	RADIATIVE_FLUX("RADIATIVE FLUX", UnitSystem.HEAT_FLUX, SOLID, BD1, true),
	MASS_LOSS("MASS LOSS", UnitSystem.BURNING_RATE, SOLID, BD1, true),
	/**
	 * The semicolon ends the constant list, so new constants go before this one and take a comma.
	 */
	CABLE_TEMPERATURE("CABLE TEMPERATURE", UnitSystem.TEMP, SOLID, DEVICE_1D, true);

	/** The FDS name. */
	public final String name;
	/** The unit kind of its values (see {@link UnitSystem}). */
	public final int unitType;
	/**
	 * Chooses which statistics flags the constructor adds to outputTypes.
	 */
	public final QuantityType quantityType;
	/** The records that may write it and the statistics FDS can compute of it ({@link QuantityOutput} flags). */
	public final int outputTypes;
	/** The group an object quantity is listed in (by the kind of object it takes), or null. */
	public final String category;
	/** The kinds of model object the quantity is measured for, one per argument. */
	public final Class<? extends IPyroObject>[] requiredTypes;
	/** Which objects of each argument's kind are allowed. */
	public final Predicate<? extends IPyroObject>[] typeFilters;
	/**
	 * Set only by the constructors that take a deprecated argument; every other constructor passes
	 * false.
	 */
	private final boolean d_deprecated;
	/**
	 * One instance per constant that takes no object, returned by every create() call; null for
	 * object quantities.
	 */
	private final StaticQuantity d_static;

	/**
	 * No object and not deprecated.
	 */
	Quantity(String name, int unitType, QuantityType type, int outputTypes) {
		this(name, unitType, type, outputTypes, null, false);
	}

	/**
	 * No object; used for the deprecated constants.
	 */
	Quantity(String name, int unitType, QuantityType type, int outputTypes, boolean deprecated) {
		this(name, unitType, type, outputTypes, null, deprecated);
	}

	/**
	 * One object of the given kind, not deprecated.
	 */
	Quantity(String name, int unitType, QuantityType type, int outputTypes, Class<? extends IPyroObject> arg) {
		this(name, unitType, type, outputTypes, arg, false);
	}

	/**
	 * The unchecked warning comes from building the generic Class and Predicate arrays below.
	 */
	@SuppressWarnings("unchecked")
	Quantity(String name, int unitType, QuantityType type, int outputTypes, Class<? extends IPyroObject> arg,
			boolean deprecated) {
		this.name = name;
		this.unitType = unitType;
		this.quantityType = type;
		// The parameter is changed before it is stored. For example, THERMOCOUPLE (GAS, DEVICE_1D)
		// ends up with DEVICE_1D | STAT_GAS_2D | STAT_GAS_3D, and a SOLID quantity whose mask has
		// the BOUNDARY bit gets STAT_SOLID_2D.
		if (type == GAS && (outputTypes & (DEVICE_1D | SLICE)) != 0)
			outputTypes |= STAT_GAS_2D | STAT_GAS_3D;
		else if (type == SOLID && (outputTypes & BOUNDARY) != 0)
			outputTypes |= STAT_SOLID_2D;
		this.outputTypes = outputTypes;
		// Every constructor takes at most one object kind, so getNumArgs() is 0 or 1 for each
		// constant.
		this.requiredTypes = arg == null ? new Class[0] : new Class[] { arg };
		// Each argument gets a filter that accepts every object of its kind.
		this.typeFilters = arg == null ? new Predicate[0] : new Predicate[] { Predicates.alwaysTrue() };
		// Each object kind used by the constants maps to a translated label, so category is null
		// exactly when the quantity takes no object.
		this.category = arg == ExSpec.class ? Intl.intl("Species") : arg == Particle.class ? Intl.intl("Particles")
				: arg == Material.class ? Intl.intl("Materials") : arg == HvacDuct.class ? Intl.intl("Ducts")
						: arg == HvacNode.class ? Intl.intl("Nodes") : null;
		d_deprecated = deprecated;
		// Created last, so every other field is already set when this is passed to StaticQuantity.
		d_static = arg == null ? new StaticQuantity(this) : null;
	}

	/** @return the number of model objects the quantity is measured for. */
	public int getNumArgs() {
		return requiredTypes.length;
	}

	/** @return true if FDS 6 no longer knows the quantity; it is not offered for new output. */
	public boolean isDeprecated() {
		return d_deprecated;
	}

	/** @return the quantity, for a quantity that takes no objects. */
	public StaticQuantity create() {
		// Only quantities without objects have a shared instance; for an object quantity, such as
		// SPEC_MASS_FRACTION, this throws and reports that it is measured for 1 object.
		if (d_static == null)
			throw new IllegalStateException(name + " is measured for " + getNumArgs() + " objects");
		return d_static;
	}

	/** @return the quantity measured for the given objects, one per {@link #requiredTypes}. */
	public <T extends IPyroObject> ObjectQuantity<T> create(IPyroObject... objects) {
		// Passing too few or too many objects fails here. For example, TEMPERATURE.create(spec)
		// fails because TEMPERATURE takes 0 objects.
		if (objects.length != getNumArgs())
			throw new IllegalArgumentException(name + " takes " + getNumArgs() + " objects");
		// A null entry skips the type check and is stored as given; a non-null entry must be an
		// instance of its required kind.
		for (int i = 0; i < objects.length; i++)
			if (objects[i] != null && !requiredTypes[i].isInstance(objects[i]))
				throw new IllegalArgumentException(objects[i] + " is not a " + requiredTypes[i].getSimpleName());
		// The array is copied, so later changes to the caller's varargs array do not change the
		// quantity's objects, which its equals depends on.
		return new ObjectQuantity<T>(this, objects.clone());
	}

	@Override
	public String toString() {
		// Returns the FDS name, which is not unique across constants (for example "DENSITY").
		return name;
	}
}
