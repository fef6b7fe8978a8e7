package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Objects;

import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable air flow through a surface: a normal velocity, a volume flow or a mass flux (FDS SURF VEL,
 * VOLUME_FLOW, MASS_FLUX_TOTAL). Positive values blow into the domain.
 */
public class AirFlow implements Serializable {
	static final long serialVersionUID = 1L;

	public enum Type {
		VELOCITY, VOLUME_FLOW, MASS_FLUX
	}

	public final Type d_type;
	public final UnitDouble d_value;

	/** No flow. */
	public AirFlow() {
		this(Type.VELOCITY, SIUS.newud(0, UnitSystem.VELOCITY));
	}

	public AirFlow(Type type, UnitDouble value) {
		d_type = type;
		d_value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AirFlow && d_type == ((AirFlow) o).d_type && Objects.equals(d_value, ((AirFlow) o).d_value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_type, d_value);
	}
}
