// Stand-in for the vendor library class thunderheadeng.geometry.manip.IHandle (not available): written from its callers.
package thunderheadeng.geometry.manip;

import javax.vecmath.Point3d;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.picking.ISnapConstraint;

/** A draggable handle editing a geometry: begin, modify while dragging, end. */
public interface IHandle {
	/** @return the geometry drawn and picked for the handle */
	IGeom getGeom();

	/** @return the constraint for dragging from the point, or null for none */
	ISnapConstraint getConstraint(Point3d p);

	void begin(Point3d p, ISnapConstraint constraint);

	/** @return the edited geometry for the dragged point */
	Object modify(Point3d p) throws Exception;

	/** @return the final geometry */
	Object end();
}
