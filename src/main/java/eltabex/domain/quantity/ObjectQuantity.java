package eltabex.domain.quantity;

import java.util.Arrays;

import eltabex.domain.IPyroObject;
import eltabex.util.Util;

/**
 * A quantity measured for given model objects (e.g. the mass fraction of a species): the FDS SPEC_ID, PART_ID,
 * MATL_ID, DUCT_ID or NODE_ID of the output record.
 */
public class ObjectQuantity<T extends IPyroObject> implements IQuantity {
	static final long serialVersionUID = 1L;

	public final Quantity quantity;
	/** The arguments, one per {@link Quantity#requiredTypes}. */
	public final IPyroObject[] objects;

	ObjectQuantity(Quantity quantity, IPyroObject[] objects) {
		this.quantity = quantity;
		this.objects = objects;
	}

	@Override
	public Quantity get() {
		return quantity;
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder(quantity.name).append(" (");
		for (int i = 0; i < objects.length; i++)
			sb.append(i > 0 ? ", " : "").append(Util.getName(objects[i]));
		return sb.append(')').toString();
	}

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof ObjectQuantity && ((ObjectQuantity<?>) o).quantity == quantity
				&& Arrays.equals(((ObjectQuantity<?>) o).objects, objects);
	}

	@Override
	public int hashCode() {
		return quantity.hashCode() * 31 + objects.length;
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
