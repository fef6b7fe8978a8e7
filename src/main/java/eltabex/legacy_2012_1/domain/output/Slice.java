/*
 * Describes a slice output: a measured quantity, whether a flow vector is included, and a
 * visibility flag. It takes part in the 3D scene as a geometry source, but getGeom always returns
 * the empty geometry. Bounds and picking are therefore computed from that empty geometry, and the
 * pick filter is checked first. The quantity is recorded as a strong dependency. Replacements go
 * through an inner QuantityReplacer that writes back with setQuantity.
 */
package eltabex.legacy_2012_1.domain.output;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityReplacer;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.ConvexHull;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.EmptyGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IDisplayProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

public class Slice extends APyroObject implements IPyroGeomSrc,
		IDirectDependent {
	static final long serialVersionUID = 1L;

	private IQuantity d_measurement;
	private boolean d_includeFlowVector;
	private boolean d_visible;

	/**
	 * Pink with alpha 150, so the face colour is partly transparent.
	 */
	private final static Color s_color = new Color(Color.PINK.getRed(),
			Color.PINK.getGreen(), Color.pink.getBlue(), 150);

	public Slice(IQuantity measurement, boolean includeFlowVector) {
		super();

		d_measurement = measurement;
		d_includeFlowVector = includeFlowVector;
		d_visible = true;
	}

	/**
	 * Deserialization does not run this class's constructor, so d_visible is set here before the
	 * default field read.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		d_visible = true;

		in.defaultReadObject();
	}

	@Override
	public boolean isMixFracOnly() {
		return getQuantity().get().mixFracOnly;
	}

	public IQuantity getQuantity() {
		return d_measurement;
	}

	/**
	 * Unlike the other setters, this one fires changedEvt on every call, even when the quantity is
	 * unchanged.
	 */
	public void setQuantity(IQuantity measurement) {
		d_measurement = measurement;
		changedEvt();
	}

	public boolean includeFlowVector() {
		return d_includeFlowVector;
	}

	public void setIncludeFlowVector(boolean flag) {
		if (d_includeFlowVector == flag)
			return;
		d_includeFlowVector = flag;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;

		// Visibility is not compared, so a hidden slice and a shown slice with the same quantity
		// and flow-vector flag are equal.
		if (o instanceof Slice) {
			Slice rec = (Slice) o;
			return rec.d_includeFlowVector == d_includeFlowVector
					&& rec.d_measurement.equals(d_measurement);
		}

		return false;
	}

	public boolean isVisible() {
		return d_visible;
	}

	public void setVisible(boolean visible) {
		if (d_visible == visible)
			return;
		d_visible = visible;
		// Fires the dedicated visibility event rather than the plain change event.
		changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}

	public IGeom getGeom() {
		return EmptyGeom.INSTANCE;
	}

	/**
	 * The geometry is fixed to the empty geometry, so both arguments are ignored.
	 */
	public void setGeom(IGeom geom, boolean clearMats) {
		// Ignore
	}

	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), new IPrimProps.Face(s_color, null,
				false));
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		QuantityUtil.takeDepSnapshot(deps, DLink.STRONG, getQuantity());
	}

	public <T extends IPyroObject> void removeInvalidReplacements(T replacer,
			Set<T> deps) {
		new QuantReplacer().removeInvalidReplacements(replacer, deps,
				getQuantity());
	}

	public Task taskReplaceDep(IPyroObject replacer, IPyroObject oldDep) {
		return new QuantReplacer().taskReplaceDep(replacer, oldDep,
				getQuantity());
	}
	
	/**
	 * The bounding box of the empty geometry, computed into a new AABox.
	 */
	public AABox getBounds() {
		return getGeom().getBoundingBox(new AABox());
	}

	/**
	 * Adds the slice whenever the filter accepts it, with no geometry test.
	 */
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (filter.acceptPickObject(this))
			collector.add(this);
	}

	public void pickBox(IBoxCollector collector, IIsectFilter filter,
			ConvexHull ch) {
		// An object the filter rejects returns here, before the geometry is consulted.
		if (!filter.acceptPickObject(this))
			return;
		if (getGeom().intersectsBox(this, filter, ch))
			collector.add(this);
	}

	public void pickPoints(IIsectCollector collector, IIsectFilter filter,
			Point3d o, Point3d p, Vector3d d, ITest<AABox> inBounds) {
		if (!filter.acceptPickObject(this))
			return;
		getGeom().pickPoints(collector, filter, this, o, p, d, inBounds);
	}

	/**
	 * Bound to this slice's domain when created; its replacement tasks call setQuantity, which
	 * always fires a change event.
	 */
	private class QuantReplacer extends QuantityReplacer {

		public QuantReplacer() {
			super(Slice.this.getDomain());
		}

		@Override
		protected Task taskReplaceQuant(IQuantity src, IQuantity dst) {
			assert dst != null;
			return new AReplaceRefTask<IQuantity>(src, dst) {
				@Override
				protected void set(IQuantity t) {
					Slice.this.setQuantity(t);
				}
			};
		}
	}
}
