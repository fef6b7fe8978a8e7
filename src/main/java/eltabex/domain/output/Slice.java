/*
 * Models an output slice that records one measured quantity, a flag for whether velocity output
 * also includes the flow vector, and a visibility flag. Geometry is implicit: getGeom returns
 * EmptyGeom.INSTANCE and setGeom ignores its argument. Bounds, display and picking all work on
 * whatever getGeom returns, so a subclass such as PlanarSlice changes them all by overriding
 * getGeom. Changes to the quantity, flow flag and visibility fire change events, with visibility
 * using its own event type. A QuantReplacer lets quantity replacement elsewhere in the model reach
 * this slice through setQuantity.
 */
package eltabex.domain.output;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.APyroObject;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityReplacer;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.tasks.AReplaceRefTask;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/**
 * An arbitrarily shaped slice spanning one or more grids.  Each slice can contain
 * one measurement.
 */
public class Slice extends APyroObject implements IPyroGeomSrc, IDirectDependent
{
	static final long serialVersionUID = 1;

	private IQuantity d_measurement;

	/**
	 * If the measured quantity is velocity, should the output also include the
	 * flow vector?
	 */
	private boolean d_includeFlowVector;
	/**
	 * Starts true in the constructor and in readObject, and takes no part in equals.
	 */
	private boolean d_visible;

	private static final Color s_color;

	static {
		// Pink at alpha 150 of 255, shared by the face style of every slice.
		s_color = new Color(Color.PINK.getRed(), Color.PINK.getGreen(), Color.pink.getBlue(), 150);
	}

	public Slice(IQuantity a_q, boolean a_includeFlow) {
		d_measurement = a_q;
		d_includeFlowVector = a_includeFlow;
		d_visible = true;
	}

	private void readObject(ObjectInputStream a_ois) throws IOException, ClassNotFoundException {
		// Assigned before defaultReadObject, so any value for d_visible read from the stream
		// replaces this default.
		d_visible = true;
		a_ois.defaultReadObject();
	}

	public IQuantity getQuantity() {
		return d_measurement;
	}

	/**
	 * Unlike the other setters, this one fires a change event even when the quantity is unchanged.
	 */
	public void setQuantity(IQuantity a_q) {
		d_measurement = a_q;
		changedEvt();
	}

	public boolean includeFlowVector() {
		return d_includeFlowVector;
	}

	public void setIncludeFlowVector(boolean a_v) {
		if (d_includeFlowVector == a_v) {
			return;
		}
		d_includeFlowVector = a_v;
		changedEvt();
	}

	public boolean equals(Object a_o) {
		if (a_o == this) {
			return true;
		} else if (a_o instanceof Slice) {
			Slice rhs = (Slice)a_o;
			// Visibility is not compared, and rhs.d_measurement must be non-null.
			return rhs.d_includeFlowVector == d_includeFlowVector && rhs.d_measurement.equals(d_measurement);
		} else {
			return false;
		}
	}

	public boolean isVisible() {
		return d_visible;
	}

	public void setVisible(boolean a_v) {
		if (d_visible == a_v) {
			return;
		}
		d_visible = a_v;
		// Visibility uses its own event type rather than the general change event.
		changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}

	public IGeom getGeom() {
		return EmptyGeom.INSTANCE;
	}

	/**
	 * Doesn't set anything since the geometry is entirely implicit.
	 */
	public void setGeom(IGeom a_intf) {
		// Forwards with a_xformByZoneExtension set to false.
		setGeom(a_intf, false);
	}

	/**
	 * Doesn't set anything since the geometry is entirely implicit.
	 */
	public void setGeom(IGeom a_intf, boolean a_xformByZoneExtension) {}

	public DisplayGeom getDisplayGeom(IDisplayProps a_props) {
		// Wraps whatever getGeom returns, so a subclass's geometry is drawn with the shared
		// translucent face colour.
		return new DisplayGeom(getGeom(),
				new IPrimProps.Face(s_color, null, 0));
	}

	public void takeDepSnapshot(DepList a_up) {
		QuantityUtil.takeDepSnapshot(a_up, DLink.STRONG,  getQuantity());
	}

	public <T extends IPyroObject> void removeInvalidReplacements(T a_ref, Set<T> a_set) {
		QuantReplacer qr = new QuantReplacer();
		qr.removeInvalidReplacements(a_ref, a_set, getQuantity());
	}

	public Task taskReplaceDep(IPyroObject a_toReplace, IPyroObject a_newObj) {
		QuantReplacer qr = new QuantReplacer();
		return qr.taskReplaceDep(a_toReplace, a_newObj, getQuantity());
	}

	public Task taskUpdateDep(IPyroObject a_newObj, Collection<Object> a_data) {
		return EmptyTask.INSTANCE;
	}

	public AABox getBounds() {
		// Derives the bounds from getGeom, so it follows a subclass's geometry unless the subclass
		// overrides this method as well.
		return getGeom().getBoundingBox(new AABox());
	}

	public void getAll(IBoxCollector a_bc, IIsectFilter a_f) {
		// Adds the slice whenever the filter accepts it, with no geometric test.
		if (a_f.acceptPickObject(this)) {
			a_bc.add(this);
		}
	}

	public void pickBox(IBoxCollector a_bc, IIsectFilter a_f, ConvexHull a_bounds) {
		if (!a_f.acceptPickObject(this)) {
			return;
		}
		IGeom g = getGeom();
		// The box test runs on the geometry, but the slice itself is what gets collected.
		if (g.intersectsBox(this, a_f, a_bounds)) {
			a_bc.add(this);
		}
	}

	public void pickPoints(
			IIsectCollector a_ic, IIsectFilter a_f,
			Point3d a_start, Point3d a_end,
			Vector3d a_dirn,
			ITest<AABox> a_bboxTest)
	{
		if (!a_f.acceptPickObject(this)) {
			return;
		}
		IGeom g = getGeom();
		// Ray picking is delegated to the geometry, with this slice passed along with the
		// collector and filter.
		g.pickPoints(a_ic, a_f, this, a_start, a_end, a_dirn, a_bboxTest);
	}

	/**
	 * Built for each call from the slice's current domain; as an inner class it can reach this
	 * slice's setQuantity.
	 */
	private class QuantReplacer extends QuantityReplacer {
		public QuantReplacer() {
			super((PyroMod)getDomain());
		}

		protected Task taskReplaceQuant(IQuantity a_toReplace, IQuantity a_newQuant) {
			assert a_newQuant != null;

			// Applying the task goes through setQuantity, which fires a change event every time.
			return new AReplaceRefTask<IQuantity>(a_toReplace, a_newQuant) {
				protected void set(IQuantity a_val) {
					setQuantity(a_val);
				}
			};
		}
	}
}
