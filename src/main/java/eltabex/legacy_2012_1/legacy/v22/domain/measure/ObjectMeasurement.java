/*
 * Turns a stored object and an integer id into an ObjectQuantity by choosing a quantity constant
 * from the object's runtime type (Particle, ExSpec or Material) and the id. Equality and hashing
 * add the wrapped object to what the superclass already compares.
 */
package eltabex.legacy_2012_1.legacy.v22.domain.measure;

import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.quantity.ObjectQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;

/**
 * A measurement of a particular object (particle, species or material)
 *
 */
public class ObjectMeasurement extends Measurement {
	static final long serialVersionUID = 1L;

	private int d_id;
	private String d_objType;

	//the object
	private Object d_obj;

	/**
	 * The result is the superclass hash plus the wrapped object's hash, so d_obj must be non-null
	 * here.
	 */
	public int hashCode() {
		return super.hashCode() + d_obj.hashCode();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) {
			return false;
		}
		if (!(o instanceof ObjectMeasurement)) {
			return false;
		}
		// Only reached when the superclass already reports equal, so the wrapped objects alone
		// decide the result.
		return ((ObjectMeasurement)o).d_obj.equals(d_obj);
	}

	/**
	 * Returns null for a massless particle and for any type and id pair not listed below. For
	 * example, a Material with d_id 1 gives MATL_SOLID_DENSITY, while an ExSpec with d_id 9 falls
	 * through to the end.
	 */
	public ObjectQuantity fromLegacy() {
		if (d_obj instanceof Particle) {
			//particle measurement
			Particle part = (Particle)d_obj;
			// The null return comes before the id is read, so every id for a massless particle
			// yields null.
			if (part.isMassless()) return null;

			switch (d_id) {
			case 0: return Quantity.PART_ACMPUA.create(part);
			case 1: return Quantity.PART_CPUA.create(part);
			case 2: return Quantity.PART_MASS_FLUX_X.create(part);
			case 3: return Quantity.PART_MASS_FLUX_Y.create(part);
			case 4: return Quantity.PART_MASS_FLUX_Z.create(part);
			case 5: return Quantity.PART_MPUA.create(part);
			case 6: return Quantity.PART_MPUV.create(part);
			default: break;
			}
		} else if (d_obj instanceof ExSpec) {
			//species measurement
			switch (d_id) {
			case 0:	return Quantity.SPEC_MASS_FRACTION.create((ExSpec) d_obj);
			case 1:	return Quantity.SPEC_VOLUME_FRACTION.create((ExSpec) d_obj);
			case 2:	return Quantity.SPEC_MASS_FLUX_X.create((ExSpec) d_obj);
			case 3:	return Quantity.SPEC_MASS_FLUX_Y.create((ExSpec) d_obj);
			case 4:	return Quantity.SPEC_MASS_FLUX_Z.create((ExSpec) d_obj);
			case 5:	return Quantity.SPEC_MASS_FLUX.create((ExSpec) d_obj);
			case 6:	return Quantity.SPEC_DENSITY.create((ExSpec) d_obj);
			case 7:	return Quantity.SPEC_VISIBILITY.create((ExSpec) d_obj);
			case 8:	return Quantity.SPEC_OPTICAL_DENSITY.create((ExSpec) d_obj);
			default: break;
			}
		} else if (d_obj instanceof Material) {
			//material measurement
			switch (d_id) {
			case 0:	return Quantity.MATL_DENSITY.create((Material) d_obj);
			case 1:	return Quantity.MATL_SOLID_DENSITY.create((Material) d_obj);
			default: break;
			}
		}

		// With assertions enabled, an unmatched type or id throws AssertionError here; without
		// them, the method returns null.
		assert false;
		return null;
	}
}
