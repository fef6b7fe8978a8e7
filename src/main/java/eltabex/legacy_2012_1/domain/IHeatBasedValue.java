package eltabex.legacy_2012_1.domain;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A material property that may vary with temperature. */
public interface IHeatBasedValue extends Serializable {
	/** @return the value at the temperature (in kelvin), or at any temperature for a constant. */
	UnitDouble getValue(double temperature);

	/** A value that does not vary. */
	class Constant implements IHeatBasedValue {
		static final long serialVersionUID = 1L;
		public final UnitDouble value;

		public Constant(UnitDouble value) {
			this.value = value;
		}

		@Override
		public UnitDouble getValue(double temperature) {
			return value;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Constant && ((Constant) o).value.equals(value);
		}

		@Override
		public int hashCode() {
			return value.hashCode();
		}
	}
}
