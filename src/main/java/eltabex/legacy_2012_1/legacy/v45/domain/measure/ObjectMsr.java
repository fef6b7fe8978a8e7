/*
 * Converts a legacy measurement of a quantity on a given object into a quantity bound to that
 * object. The object's runtime type chooses the quantity family (particle, species or material),
 * and the integer id picks the quantity within that family. Equality and hashing use both the id
 * and the object.
 */
package eltabex.legacy_2012_1.legacy.v45.domain.measure;

import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;

public class ObjectMsr extends AMeasurement {
	static final long serialVersionUID = 1;

	/**
	 * The id of the quantity that is being measured on the object.
	 */
	private int d_id;

	/**
	 * The object to measure.
	 */
	private Object d_obj;

	public int hashCode() {
		// d_obj must be non-null here and in equals, since both call its methods.
		return 154139192 + d_obj.hashCode() + d_id;
	}

	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ObjectMsr)) return false;

		ObjectMsr rhs = (ObjectMsr) obj;

		return d_id == rhs.d_id && d_obj.equals(rhs.d_obj);
	}

	public IQuantity fromLegacy() {
		// An object matching none of these three types falls straight through to the assertion.
		if (d_obj instanceof Particle) {
			Particle part = (Particle) d_obj;
			// A massless particle yields null without tripping the assertion.
			if (part.isMassless()) return null;

			// Ids 0 to 6 map to particle quantities. An id outside a family's range leaves the
			// switch and reaches the assertion below; particle id 7 is one example.
			switch (d_id) {
			case 0: return Quantity.PART_ACMPUA.create(part);
			case 1: return Quantity.PART_CPUA.create(part);
			case 2: return Quantity.PART_MASS_FLUX_X.create(part);
			case 3: return Quantity.PART_MASS_FLUX_Y.create(part);
			case 4: return Quantity.PART_MASS_FLUX_Z.create(part);
			case 5: return Quantity.PART_MPUA.create(part);
			case 6: return Quantity.PART_MPUV.create(part);
			}
		} else if (d_obj instanceof ExSpec) {
			switch (d_id) {
			case 0: return Quantity.SPEC_MASS_FRACTION.create((ExSpec) d_obj);
			case 1: return Quantity.SPEC_VOLUME_FRACTION.create((ExSpec) d_obj);
			case 2: return Quantity.SPEC_MASS_FLUX_X.create((ExSpec) d_obj);
			case 3: return Quantity.SPEC_MASS_FLUX_Y.create((ExSpec) d_obj);
			case 4: return Quantity.SPEC_MASS_FLUX_Z.create((ExSpec) d_obj);
			case 5: return Quantity.SPEC_MASS_FLUX.create((ExSpec) d_obj);
			case 6: return Quantity.SPEC_DENSITY.create((ExSpec) d_obj);
			case 7: return Quantity.SPEC_VISIBILITY.create((ExSpec) d_obj);
			case 8: return Quantity.SPEC_OPTICAL_DENSITY.create((ExSpec) d_obj);
			}
		} else if (d_obj instanceof Material) {
			switch (d_id) {
			case 0: return Quantity.MATL_DENSITY.create((Material) d_obj);
			case 1: return Quantity.MATL_SOLID_DENSITY.create((Material) d_obj);
			}
		}
		
		/* -- If we reached this point, we received an object of unknown
		 * type or an invalid id, so null is returned.
		 */
		assert false;
		// With assertions disabled, unknown inputs quietly give null, so callers must handle a
		// null quantity.
		return null;
	}

}
