package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import eltabex.Intl;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.thunderheadeng.units.UnitDoubleValueRange;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** The Plot3D output (PL3D record): up to five gas-phase quantities written over the whole domain. */
public class PL3DRecord implements Serializable, IFDSRenderable, IPyroObject {
	static final long serialVersionUID = 1L;
	/** The most quantities a Plot3D file holds. */
	public static final int MAX_QUANTITIES = 5;

	private boolean d_enabled;
	private final List<String> d_quantities = new ArrayList<String>(
			Arrays.asList("TEMPERATURE", "U-VELOCITY", "V-VELOCITY", "W-VELOCITY", "HRRPUV"));
	private UnitDouble d_dtsam;
	private boolean d_writeXYZ;

	/** @param dtsam the time between writes, or null for FDS's default. */
	public PL3DRecord(UnitDouble dtsam) {
		d_dtsam = dtsam;
	}

	/** @return the values allowed for the key (null: any). */
	public static UnitDoubleValueRange getValueRange(String key) {
		if ("DTSAM".equals(key))
			return new UnitDoubleValueRange(new UnitDouble(0, FdsSISystem.getInstance().getTimeUnit()), false, null,
					false);
		return null;
	}

	public boolean isEnabled() {
		return d_enabled;
	}

	public void setEnabled(boolean enabled) {
		d_enabled = enabled;
	}

	public List<String> getQuantities() {
		return d_quantities;
	}

	public void clearQuantities() {
		d_quantities.clear();
	}

	/** Adds the quantity, if it is not there and there is room for it. */
	public void addQuantity(String q) {
		if (!d_quantities.contains(q) && d_quantities.size() < MAX_QUANTITIES)
			d_quantities.add(q);
	}

	public void removeQuantity(String q) {
		d_quantities.remove(q);
	}

	public UnitDouble getDTSam() {
		return d_dtsam;
	}

	public void setDTSam(UnitDouble dtsam) {
		d_dtsam = dtsam;
	}

	/** @param dtsam the time between writes in the FDS time unit, or NaN for FDS's default. */
	public void setDTSam(double dtsam) {
		d_dtsam = Double.isNaN(dtsam) ? null : new UnitDouble(dtsam, FdsSISystem.getInstance().getTimeUnit());
	}

	public boolean isWriteXYZ() {
		return d_writeXYZ;
	}

	public void setWriteXYZ(boolean writeXYZ) {
		d_writeXYZ = writeXYZ;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Plot3D Output");
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PL3DRecord))
			return false;
		PL3DRecord r = (PL3DRecord) o;
		return r.d_enabled == d_enabled && r.d_quantities.equals(d_quantities) && Objects.equals(r.d_dtsam, d_dtsam)
				&& r.d_writeXYZ == d_writeXYZ;
	}

	@Override
	public int hashCode() {
		return d_quantities.hashCode();
	}
}
