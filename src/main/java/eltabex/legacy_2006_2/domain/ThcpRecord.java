/*
 * Holds one thermocouple point output as a label, a quantity name and a position, all fixed at
 * construction. The label alone serves as its ID in its list.
 */
package eltabex.legacy_2006_2.domain;

import java.io.Serializable;

import eltabex.Intl;
import eltabex.legacy_2006_2.UnitPoint3D;

/** A point output (THCP record): a quantity measured at a point. */
public class ThcpRecord implements Serializable, UniqueElement, IFDSRenderable {
	static final long serialVersionUID = 1L;

	private final String d_label;
	private final String d_quantity;
	private final UnitPoint3D d_xyz;

	public ThcpRecord(String label, String quantity, UnitPoint3D xyz) {
		d_label = label;
		d_quantity = quantity;
		d_xyz = xyz;
	}

	public String getLabel() {
		return d_label;
	}

	public String getQuantity() {
		return d_quantity;
	}

	public UnitPoint3D getXYZ() {
		return d_xyz;
	}

	@Override
	public String getUniqueID() {
		return d_label;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Thermocouple");
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ThcpRecord))
			return false;
		ThcpRecord t = (ThcpRecord) o;
		return t.d_label.equals(d_label) && t.d_quantity.equals(d_quantity) && t.d_xyz.equals(d_xyz);
	}

	/**
	 * Hashes on the label alone, which stays consistent with equals because records that are equal
	 * always have equal labels.
	 */
	@Override
	public int hashCode() {
		return d_label.hashCode();
	}
}
