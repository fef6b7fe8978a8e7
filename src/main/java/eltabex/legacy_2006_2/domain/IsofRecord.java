package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** An isosurface output (ISOF record): the surfaces where a gas-phase quantity has the given values. */
public class IsofRecord implements Serializable, UniqueElement, IFDSRenderable {
	static final long serialVersionUID = 1L;

	private final Vector<?> d_values;
	private final String d_quantity;
	private final UnitDouble d_dtsam;

	/**
	 * @param values
	 *            the values (Numbers, in the FDS unit of the quantity).
	 * @param dtsam
	 *            the time between writes, or null for FDS's default.
	 */
	public IsofRecord(Vector<?> values, String quantity, UnitDouble dtsam) {
		d_values = values;
		d_quantity = quantity;
		d_dtsam = dtsam;
	}

	public String getQuantity() {
		return d_quantity;
	}

	public Vector<?> getValues() {
		return d_values;
	}

	public UnitDouble getDTSam() {
		return d_dtsam;
	}

	@Override
	public String getUniqueID() {
		return d_quantity;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Isosurface");
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IsofRecord))
			return false;
		IsofRecord r = (IsofRecord) o;
		return r.d_quantity.equals(d_quantity) && r.d_values.equals(d_values) && Objects.equals(r.d_dtsam, d_dtsam);
	}

	@Override
	public int hashCode() {
		return d_quantity.hashCode();
	}
}
