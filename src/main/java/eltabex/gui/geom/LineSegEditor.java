/*
 * Edits line segments as two point panels of x, y and z, for one object or for several. load and
 * save go through GeomGuiUtil with EndsProp, which flattens a LineSeg into six numbers, point 1
 * then point 2, and builds a segment back from them. A coordinate shared by all segments is shown;
 * one that differs stays empty and is kept per segment on save. validateData rejects two equal
 * points.
 */
package eltabex.gui.geom;

import java.util.Collection;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.domain.IPyroGeomSrc;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/** Edits the two end points of a line segment (e.g. the beam of a beam detector). */
public class LineSegEditor extends guiPanel implements IGeomEditor<LineSeg> {
	private final Point3DPanel d_p1 = new Point3DPanel(Intl.intl("Point 1:"));
	private final Point3DPanel d_p2 = new Point3DPanel(Intl.intl("Point 2:"));

	public LineSegEditor() {
		GridBagHelper h = new GridBagHelper(this);
		d_p1.addToPanel(h);
		d_p2.addToPanel(h);
		h.finalizeRows();
		// The defaults (0,0,0) and (1,0,0) give a segment of nonzero length.
		d_p1.load(Geometry.UP3D_ZERO);
		d_p2.load(new UnitPoint3D(1, 0, 0, Geometry.LU));
	}

	public String getGeomName() {
		return Intl.intl("Line");
	}

	public guiPanel getPanel() {
		return this;
	}

	public String[] getFaceNames() {
		return new String[0];
	}

	public int getNumFaces() {
		return 0;
	}

	public int[] getFaceOrder(IGeom geom) {
		return null;
	}

	public void load(Collection<? extends IPyroGeomSrc> geoms) {
		// The six values follow EndsProp.saveData: x, y, z of point 1, then of point 2.
		UnitDouble[] v = GeomGuiUtil.getDataVals(geoms, new EndsProp(), 6, Geometry.LU);
		d_p1.setX(v[0]);
		d_p1.setY(v[1]);
		d_p1.setZ(v[2]);
		d_p2.setX(v[3]);
		d_p2.setY(v[4]);
		d_p2.setZ(v[5]);
	}

	public boolean validateData(Collection<? extends IPyroGeomSrc> geoms, boolean showErrors,
			boolean showCorrections) {
		UnitPoint3D a = d_p1.save(), b = d_p2.save();
		// Equality is checked only when neither point is null, comparing both in Geometry.LU.
		if (a != null && b != null && a.getPoint3dValue(Geometry.LU).equals(b.getPoint3dValue(Geometry.LU))) {
			if (showErrors)
				guiDialog.showInvalidEntryMessage(this, Intl.intl("The two points must differ."));
			return false;
		}
		return true;
	}

	public void save(Collection<? extends IPyroGeomSrc> geoms) {
		// The argument order must match EndsProp.saveData, or the coordinates would land on the
		// wrong ends.
		GeomGuiUtil.setDataVals(geoms, new EndsProp(), Geometry.LU, d_p1.x(), d_p1.y(), d_p1.z(), d_p2.x(), d_p2.y(),
				d_p2.z());
	}

	private static class EndsProp extends GeomGuiUtil.AGeomProp<LineSeg> {
		@Override
		protected LineSeg constructGeom(LineSeg old, double[] v) {
			// The old segment is not used, because the six numbers define the whole segment.
			return new LineSeg(new Point3d(v[0], v[1], v[2]), new Point3d(v[3], v[4], v[5]));
		}

		@Override
		protected double[] saveData(LineSeg g) {
			return new double[] { g.p1.x, g.p1.y, g.p1.z, g.p2.x, g.p2.y, g.p2.z };
		}
	}
}
