package eltabex.legacy_2012_1.domain.quantity;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.domain.hvac.HvacDuct;
import eltabex.legacy_2012_1.domain.hvac.HvacNode;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.thunderheadeng.util.AcceptAllFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

/**
 * The output quantities a 2012 model measures. Each is the FDS quantity of the same name in the current model
 * (eltabex.domain.quantity.Quantity), which gives its FDS name, unit kind, kind and outputs; the objects it takes are
 * the 2012 classes of the same kinds.
 */
public enum Quantity {
	ABSORPTION_COEFFICIENT, CONDUCTIVITY, DENSITY, SPEC_DENSITY, DIVERGENCE, ENTHALPY, EXTINCTION_COEFFICIENT,
	H, HRRPUV, SPEC_MASS_FRACTION, SPEC_VOLUME_FRACTION, SPEC_MASS_FLUX_X, SPEC_MASS_FLUX_Y, SPEC_MASS_FLUX_Z,
	OPTICAL_DENSITY, SPEC_OPTICAL_DENSITY, PRESSURE, PRESSURE_ZONE, RADIATIVE_HEAT_FLUX_GAS, RELATIVE_HUMIDITY,
	SPECIFIC_ENTHALPY, SPECIFIC_HEAT, TEMPERATURE, THERMOCOUPLE, U_VELOCITY, V_VELOCITY, W_VELOCITY, VELOCITY,
	VISCOSITY, VISIBILITY, SPEC_VISIBILITY, PART_MPUV, PART_MASS_FLUX_X, PART_MASS_FLUX_Y, PART_MASS_FLUX_Z,
	FED, ASPIRATION, LAYER_HEIGHT, UPPER_TEMPERATURE, LOWER_TEMPERATURE, PATH_OBSCURATION,
	ADIABATIC_SURFACE_TEMPERATURE, BACK_WALL_TEMPERATURE, BURNING_RATE, GAUGE_HEAT_FLUX,
	HEAT_TRANSFER_COEFFICIENT, INCIDENT_HEAT_FLUX, NORMAL_VELOCITY, PRESSURE_COEFFICIENT, RADIOMETER,
	SURFACE_DENSITY, WALL_TEMPERATURE, WALL_THICKNESS, SPEC_MASS_FLUX, PART_ACMPUA, PART_CPUA, PART_MPUA,
	INSIDE_WALL_TEMPERATURE, MATL_DENSITY, MATL_SOLID_DENSITY, TIME, TIME_STEP, CPU_TIME, WALL_CLOCK_TIME,
	ITERATION, ACTUATED_SPRINKLERS, OPEN_NOZZLES, HRR, VOLUME_FLOW, MASS_FLOW, HEAT_FLOW, MIXTURE_FRACTION,
	RADIANT_INTENSITY, AVERAGE_SPECIFIC_HEAT, TURBULENCE_RESOLUTION, GAS_TEMPERATURE, HEAT_FLUX,
	CONVECTIVE_FLUX, RADIATIVE_FLUX, MASS_LOSS, CABLE_TEMPERATURE;

	public final String name;
	public final int unitType;
	public final QuantityType quantityType;
	public final int outputTypes;
	public final String category;
	@SuppressWarnings("rawtypes")
	public final Class[] requiredTypes;
	@SuppressWarnings("rawtypes")
	public final IObjectFilter[] typeFilters;
	/** True for the quantities FDS gives only with the mixture fraction combustion model. */
	public final boolean mixFracOnly;
	private final eltabex.domain.quantity.Quantity d_current;

	@SuppressWarnings("unchecked")
	Quantity() {
		d_current = eltabex.domain.quantity.Quantity.valueOf(name());
		name = d_current.name;
		unitType = d_current.unitType;
		quantityType = QuantityType.valueOf(d_current.quantityType.name());
		outputTypes = d_current.outputTypes;
		category = d_current.category;
		requiredTypes = new Class[d_current.getNumArgs()];
		typeFilters = new IObjectFilter[requiredTypes.length];
		for (int i = 0; i < requiredTypes.length; i++) {
			requiredTypes[i] = legacyClass(d_current.requiredTypes[i]);
			typeFilters[i] = AcceptAllFilter.INSTANCE;
		}
		mixFracOnly = "MIXTURE_FRACTION".equals(name());
	}

	private static Class<?> legacyClass(Class<?> current) {
		if (current == eltabex.domain.ExSpec.class)
			return ExSpec.class;
		if (current == eltabex.domain.particle.Particle.class)
			return Particle.class;
		if (current == eltabex.domain.boundcond.mat.Material.class)
			return Material.class;
		return current == eltabex.domain.hvac.HvacDuct.class ? HvacDuct.class : HvacNode.class;
	}

	public int getNumArgs() {
		return requiredTypes.length;
	}

	/** @return true if FDS 6 no longer knows the quantity. */
	public boolean isDeprecated() {
		return d_current.isDeprecated();
	}

	/** @return the quantity, for a quantity that takes no objects. */
	public StaticQuantity create() {
		if (getNumArgs() != 0)
			throw new IllegalStateException(name + " is measured for " + getNumArgs() + " objects");
		return new StaticQuantity(this);
	}

	/** @return the quantity measured for the given objects, one per {@link #requiredTypes}. */
	public ObjectQuantity create(IPyroObject... objects) {
		if (objects.length != getNumArgs())
			throw new IllegalArgumentException(name + " takes " + getNumArgs() + " objects");
		return new ObjectQuantity(this, objects.clone());
	}

	/** @return the quantity in the current model, its objects converted by the dictionary. */
	public static eltabex.domain.quantity.IQuantity toCurrent(IQuantity q, LegacyDictionary_2012_1 dict) {
		if (q == null)
			return null;
		eltabex.domain.quantity.Quantity cur = q.get().d_current;
		if (!(q instanceof ObjectQuantity))
			return cur.create();
		IPyroObject[] objs = ((ObjectQuantity) q).objects;
		eltabex.domain.IPyroObject[] conv = new eltabex.domain.IPyroObject[objs.length];
		for (int i = 0; i < objs.length; i++)
			conv[i] = (eltabex.domain.IPyroObject) dict.get((eltabex.legacy_2012_1.ILegacy_2012_1) objs[i]);
		return cur.create(conv);
	}

	@Override
	public String toString() {
		return name;
	}
}
