/*
 * Holds a mesh as two corner points plus a cell count per axis, and builds a fresh axis-aligned
 * box geometry from the corners in Geometry.LU on every getGeom call. Because bounds, display and
 * picking all go through getGeom, they always reflect the current corners. Geometry edits replace
 * only the corners and fire a change event. fromLegacy builds the current model's Grid from the
 * converted corners and the same counts, then copies the enabled and visible flags.
 */
package eltabex.legacy_2012_1.domain;

import java.awt.Color;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.scene3d.geom.IDisplayProps;

/** A computational mesh of a 2012 model: a box divided into a number of equal cells along each axis. */
public class Grid extends NamedPyroObject implements IPyroGeomSrc, ILegacy_2012_1<eltabex.domain.Grid> {
	static final long serialVersionUID = 1L;

	/**
	 * Not final because setGeom replaces both corners.
	 */
	private UnitPoint3D d_min, d_max;
	/**
	 * Holds the x, y and z cell counts at indexes 0, 1 and 2; the array is set only in the
	 * constructor, so a 10 x 10 x 5 mesh moved by setGeom stays 10 x 10 x 5.
	 */
	private final int[] d_cells;
	private boolean d_visible = true;

	public Grid(String name, UnitPoint3D min, UnitPoint3D max, int nx, int ny, int nz) {
		super(name);
		d_min = min;
		d_max = max;
		d_cells = new int[] { nx, ny, nz };
	}

	@Override
	public eltabex.domain.Grid fromLegacy(LegacyDictionary_2012_1 dict) {
		// The corners are converted through the dictionary, while the cell counts pass over
		// unchanged.
		eltabex.domain.Grid g = new eltabex.domain.Grid(getName(), d_min.fromLegacy(dict), d_max.fromLegacy(dict),
				d_cells[0], d_cells[1], d_cells[2]);
		// APyroObject stores this flag negated, so the current grid is enabled exactly when
		// d_disabled is false here.
		g.setEnabled(isEnabled());
		g.setVisible(d_visible);
		return g;
	}

	public int[] getCells() {
		// A copy is returned so callers cannot change the counts in place.
		return d_cells.clone();
	}

	@Override
	public IGeom getGeom() {
		return new AABoxGeom(d_min.getValue(Geometry.LU), d_max.getValue(Geometry.LU), 0);
	}

	/** Moves and resizes the mesh to the bounds of geom, keeping its numbers of cells. */
	@Override
	public void setGeom(IGeom geom, boolean finalPass) {
		// Only the bounding box of geom is kept, so any shape collapses to its axis-aligned box;
		// finalPass is ignored and every call fires a change event.
		AABox box = geom.getBoundingBox(new AABox());
		d_min = new UnitPoint3D(box.getMin(), Geometry.LU);
		d_max = new UnitPoint3D(box.getMax(), Geometry.LU);
		changedEvt();
	}

	@Override
	public AABox getBounds() {
		return getGeom().getBoundingBox(new AABox());
	}

	@Override
	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void setVisible(boolean visible) {
		// The early return prevents a change event when the flag is unchanged.
		if (visible == d_visible)
			return;
		d_visible = visible;
		changedEvt();
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// The mesh is always drawn as gray edges of width 1, whatever props holds.
		return new DisplayGeom(getGeom(), new IPrimProps.Edge(Color.GRAY, 1));
	}

	@Override
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (filter.acceptPickObject(this))
			collector.add(this);
	}

	@Override
	public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull) {
		// The filter is tested first, so the box geometry is built only for objects the filter
		// accepts.
		if (filter.acceptPickObject(this) && getGeom().intersectsBox(this, filter, hull))
			collector.add(this);
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test) {
		if (filter.acceptPickObject(this))
			getGeom().pickPoints(collector, filter, this, start, end, dir, test);
	}
}
