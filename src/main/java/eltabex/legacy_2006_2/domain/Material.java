package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import eltabex.Intl;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitSystem;
import eltabex.legacy_2006_2.events.PyroDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * A 2006 material: an FDS 4 SURF record, as the values of its fields (UnitDouble, Double, Boolean, String or
 * Ramp). A field that is not set has FDS 4's default value, if it has one.
 */
public class Material extends ADomainObject<PyroMod> implements Serializable, UniqueElement {
	static final long serialVersionUID = 1L;

	/** The predefined materials, which every model has. */
	public static final String INERT = "INERT", OPEN = "OPEN", MIRROR = "MIRROR";

	private static final Map<String, Integer> s_types = new HashMap<String, Integer>();
	private static final Map<String, Object> s_defaults = new HashMap<String, Object>();

	static {
		type(UnitSystem.TEMPERATURE, "TMPWAL", "TMPWAL0", "TMPIGN");
		type(UnitSystem.TIME, "TAU_Q");
		type(UnitSystem.HEAT_FLUX, "HEAT_FLUX");
		type(UnitSystem.HRRPUA, "HRRPUA");
		type(UnitSystem.CONDUCTIVITY, "KS", "KS_CHAR");
		type(UnitSystem.SPECIFIC_HEAT, "C_P", "C_P_CHAR");
		type(UnitSystem.DENSITY, "DENSITY", "DENSITY_CHAR");
		type(UnitSystem.LENGTH, "DELTA", "DX_SOLID");
		type(UnitSystem.HEAT_OF_VAPORIZATION, "HEAT_OF_VAPORIZATION");
		type(UnitSystem.HEAT_OF_COMBUSTION, "HEAT_OF_COMBUSTION");
		type(UnitSystem.PRE_EXP_FACTOR, "A");
		type(UnitSystem.ACTIVATION_ENERGY, "E");
		type(UnitSystem.MASS_FLUX, "BURNING_RATE_MAX", "MASS_FLUX_CRITICAL");
		type(UnitSystem.SURFACE_DENSITY, "SURFACE_DENSITY");
		type(UnitSystem.EXTINGUISHING_COEFFICIENT, "E_COEFFICIENT");
		def("TMPWAL", 20.0);
		def("TMPWAL0", 20.0);
		def("TMPIGN", 5000.0);
		def("TAU_Q", 1.0);
		def("HEAT_FLUX", 0.0);
		def("HRRPUA", 0.0);
		def("A", 0.0);
		def("E_COEFFICIENT", 0.0);
		s_defaults.put("EMISSIVITY", 0.9);
		s_defaults.put("MOISTURE_FRACTION", 0.0);
		s_defaults.put("BACKING", "VOID");
		s_defaults.put("BURN_AWAY", Boolean.FALSE);
		s_defaults.put("PARTICLES", Boolean.FALSE);
	}

	private static void type(int type, String... fields) {
		for (String f : fields)
			s_types.put(f, type);
	}

	private static void def(String field, double value) {
		s_defaults.put(field, new UnitDouble(value, FdsSISystem.getInstance().getUnit(getUnitType(field))));
	}

	private String d_name;
	private Color d_color;
	private final Map<String, Object> d_values = new TreeMap<String, Object>();

	public Material(String name, Color color) {
		d_name = name;
		d_color = color;
	}

	/** @return the 2006 unit type (UnitSystem) of the field's values; UNITLESS for fields without a unit. */
	public static int getUnitType(String field) {
		Integer t = s_types.get(field);
		return t == null ? UnitSystem.UNITLESS : t;
	}

	public String getName() {
		return d_name;
	}

	@Override
	public String getUniqueID() {
		return d_name;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Material");
	}

	public Color getColor() {
		return d_color;
	}

	public boolean isPredefined() {
		return INERT.equals(d_name) || OPEN.equals(d_name) || MIRROR.equals(d_name);
	}

	/** @return true if the field was given a value. */
	public boolean isDefined(String field) {
		return d_values.containsKey(field);
	}

	/** @return the fields given a value. */
	public Set<String> getDefinedFields() {
		return d_values.keySet();
	}

	/** @return the field's value, or FDS 4's default if it was not given one (null if there is none). */
	public Object getValue(String field) {
		Object v = d_values.get(field);
		return v != null ? v : s_defaults.get(field);
	}

	/**
	 * @param value
	 *            the new value, or null to use the default.
	 * @param notify
	 *            true to report the change to the model.
	 */
	public void setValue(String field, Object value, boolean notify) {
		if (value == null)
			d_values.remove(field);
		else
			d_values.put(field, value);
		if (notify)
			fireDomainEvent(new PyroDomainEvent(this, Material.class, 0));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Material))
			return false;
		Material m = (Material) o;
		return m.d_name.equals(d_name) && Objects.equals(m.d_color, d_color) && m.d_values.equals(d_values);
	}

	@Override
	public int hashCode() {
		return d_name.hashCode();
	}

	@Override
	public String toString() {
		return d_name;
	}
}
