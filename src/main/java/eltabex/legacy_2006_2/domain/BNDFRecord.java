package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import eltabex.Intl;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A boundary output (BNDF record): a solid-phase quantity, how often it is written, and its parameters. */
public class BNDFRecord implements Serializable, UniqueElement, IFDSRenderable {
	static final long serialVersionUID = 1L;

	private final String d_quantity;
	private UnitDouble d_dtsam;
	/** The parameters' values, in the FDS units. */
	private final Map<String, Double> d_params = new TreeMap<String, Double>();

	/** @param dtsam the time between writes, or null for FDS's default. */
	public BNDFRecord(UnitDouble dtsam, String quantity) {
		d_dtsam = dtsam;
		d_quantity = quantity;
	}

	public String getQuantity() {
		return d_quantity;
	}

	@Override
	public String getUniqueID() {
		return d_quantity;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Boundary Quantity");
	}

	public UnitDouble getDTSam() {
		return d_dtsam;
	}

	public void setDTSam(UnitDouble dtsam) {
		d_dtsam = dtsam;
	}

	/** @param unitType the 2006 unit type of the value. */
	public void setExtraParam(String name, UnitDouble value, int unitType) {
		d_params.put(name, value.getValue(FdsSISystem.getInstance().getUnit(unitType)));
	}

	public Map<String, Double> getExtraParams() {
		return d_params;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BNDFRecord))
			return false;
		BNDFRecord b = (BNDFRecord) o;
		return b.d_quantity.equals(d_quantity) && Objects.equals(b.d_dtsam, d_dtsam) && b.d_params.equals(d_params);
	}

	@Override
	public int hashCode() {
		return d_quantity.hashCode();
	}
}
