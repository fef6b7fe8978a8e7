package eltabex.legacy_2006_2.domain;

import java.io.Serializable;

import eltabex.Intl;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A slice output (SLCF record): a gas-phase quantity on the plane x, y or z = position. */
public class SlcfRecord implements Serializable, UniqueElement, IFDSRenderable {
	static final long serialVersionUID = 1L;
	private static final String[] PLANE_KEYS = { "PBX", "PBY", "PBZ" };

	private final String d_quantity;
	private final int d_axis;
	private final UnitDouble d_position;
	private final boolean d_vector;

	/**
	 * @param axis
	 *            the axis the plane is perpendicular to: 0 x, 1 y, 2 z.
	 * @param vector
	 *            true to write the velocity vectors too.
	 */
	public SlcfRecord(String quantity, int axis, UnitDouble position, boolean vector) {
		d_quantity = quantity;
		d_axis = axis;
		d_position = position;
		d_vector = vector;
	}

	public String getQuantity() {
		return d_quantity;
	}

	public int getAxis() {
		return d_axis;
	}

	public UnitDouble getPosition() {
		return d_position;
	}

	public boolean isVector() {
		return d_vector;
	}

	@Override
	public String getUniqueID() {
		return d_quantity + " " + PLANE_KEYS[d_axis] + "=" + position();
	}

	private double position() {
		return d_position.getValue(FdsSISystem.getInstance().getLengthUnit());
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Slice");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SlcfRecord && ((SlcfRecord) o).getUniqueID().equals(getUniqueID())
				&& ((SlcfRecord) o).d_vector == d_vector;
	}

	@Override
	public int hashCode() {
		return getUniqueID().hashCode();
	}
}
