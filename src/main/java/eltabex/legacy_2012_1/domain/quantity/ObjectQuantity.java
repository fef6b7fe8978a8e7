/*
 * Pairs a Quantity with the model objects it is measured for; the description, also used by
 * toString, is the quantity's name followed by the objects' names in parentheses.
 */
package eltabex.legacy_2012_1.domain.quantity;

import java.io.Serializable;
import java.util.Arrays;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.INamed;

/** A quantity measured for given model objects (a species, a particle, a material...). */
public class ObjectQuantity implements IQuantity, Serializable {
	static final long serialVersionUID = 1L;

	public final Quantity quantity;
	public final IPyroObject[] objects;

	/**
	 * Package-private, so instances come through Quantity.create, which checks that the object
	 * count matches and passes a cloned array.
	 */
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
			sb.append(i > 0 ? ", " : "").append(objects[i] instanceof INamed ? ((INamed) objects[i]).getName() : "");
		return sb.append(')').toString();
	}

	@Override
	public boolean equals(Object o) {
		// quantity is an enum constant, so identity is enough; the objects are compared element by
		// element through Arrays.equals.
		return o == this || o instanceof ObjectQuantity && ((ObjectQuantity) o).quantity == quantity
				&& Arrays.equals(((ObjectQuantity) o).objects, objects);
	}

	@Override
	public int hashCode() {
		// Only the object count enters the hash, which stays consistent with equals because equal
		// arrays have equal lengths.
		return quantity.hashCode() * 31 + objects.length;
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
