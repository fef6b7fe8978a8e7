/*
 * Fills three fields (location, unitless orientation and rotation angle) from the objects'
 * FreePointGeom through GeomGuiUtil.getDataVals, using one property class per part, and writes
 * them back through setDataVals. Each property class rebuilds the location from one part's
 * numbers, keeps the other two parts and the old geom, and the object's geometry is replaced only
 * when a number changed. validateData must pass before save, since OrientProp cannot normalize a
 * zero vector.
 */
package eltabex.gui.geom;

import java.util.Collection;

import javax.vecmath.Vector3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.devices.FreePointGeom;
import eltabex.domain.geom.FreePointLoc;
import eltabex.geom.Geometry;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/** Edits the location, orientation and rotation of a device at a point ({@link FreePointGeom}). */
public class FreePointGeomEditor extends guiPanel implements IGeomEditor<FreePointGeom> {
	private final Point3DPanel d_loc = new Point3DPanel(Intl.intl("Location:"));
	private final Point3DPanel d_orient = new Point3DPanel(Intl.intl("Orientation:"), false, UnitSystem.UNITLESS);
	private final guiUnitDoubleField d_rot;

	/**
	 * The fields start from a default FreePointLoc, so they show its values until load is called.
	 */
	public FreePointGeomEditor() {
		d_rot = new guiUnitDoubleField(0, EltaBex.getApp().getUnitSystem().getAngleUnit());
		d_rot.setColumns(8);
		// Load leaves the rotation empty when the objects' rotations differ, and an empty field
		// makes setDataVals keep each object's own rotation.
		d_rot.setEmptyAllowed(true);
		GridBagHelper h = new GridBagHelper(this);
		d_loc.addToPanel(h);
		d_orient.addToPanel(h);
		h.addRow(Intl.intl("Rotation:"), d_rot);
		h.finalizeRows();
		FreePointLoc def = new FreePointLoc();
		d_loc.load(def.d_location);
		setOrientation(def.d_orientation);
		d_rot.setValue(def.d_rotation);
	}

	private void setOrientation(Vector3d v) {
		// The orientation is a direction, so it is loaded without a length unit.
		d_orient.load(new UnitPoint3D(v.x, v.y, v.z, Unit.ONE));
	}

	public String getGeomName() {
		return Intl.intl("Location");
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
		// Each array holds, per component, the value all the objects share, or null where they
		// differ; e.g. devices at x = 1 and x = 2 with y = 0 in Geometry.LU give loc[0] null and
		// loc[1] 0.
		UnitDouble[] loc = GeomGuiUtil.getDataVals(geoms, new LocProp(), 3, Geometry.LU);
		UnitDouble[] dir = GeomGuiUtil.getDataVals(geoms, new OrientProp(), 3, Unit.ONE);
		UnitDouble[] rot = GeomGuiUtil.getDataVals(geoms, new RotProp(), 1, NonSI.DEGREE_ANGLE);
		d_loc.setX(loc[0]);
		d_loc.setY(loc[1]);
		d_loc.setZ(loc[2]);
		d_orient.setX(dir[0]);
		d_orient.setY(dir[1]);
		d_orient.setZ(dir[2]);
		d_rot.setValue(rot[0]);
	}

	public boolean validateData(Collection<? extends IPyroGeomSrc> geoms, boolean showErrors,
			boolean showCorrections) {
		UnitPoint3D o = d_orient.save();
		// A zero vector has no direction to normalize; all three components must be exactly zero
		// to be rejected.
		if (o != null && o.x() == 0 && o.y() == 0 && o.z() == 0) {
			if (showErrors)
				guiDialog.showInvalidEntryMessage(this, Intl.intl("The orientation must not be zero."));
			return false;
		}
		return true;
	}

	public void save(Collection<? extends IPyroGeomSrc> geoms) {
		GeomGuiUtil.setDataVals(geoms, new LocProp(), Geometry.LU, d_loc.x(), d_loc.y(), d_loc.z());
		GeomGuiUtil.setDataVals(geoms, new OrientProp(), Unit.ONE, d_orient.x(), d_orient.y(), d_orient.z());
		// Degrees here match RotProp.saveData, so setDataVals compares old and new values in the
		// same unit.
		GeomGuiUtil.setDataVals(geoms, new RotProp(), NonSI.DEGREE_ANGLE, d_rot.getValue());
	}

	private static FreePointGeom geom(FreePointGeom old, UnitPoint3D loc, Vector3d dir, UnitDouble rot) {
		// Only the location part is replaced; old.geom is carried over as it is.
		return new FreePointGeom(new FreePointLoc(loc, dir, rot), old.geom);
	}

	private static class LocProp extends GeomGuiUtil.AGeomProp<FreePointGeom> {
		@Override
		protected FreePointGeom constructGeom(FreePointGeom old, double[] v) {
			return geom(old, new UnitPoint3D(v[0], v[1], v[2], Geometry.LU), old.loc.d_orientation, old.loc.d_rotation);
		}

		@Override
		protected double[] saveData(FreePointGeom g) {
			return new double[] { g.loc.d_location.x(Geometry.LU), g.loc.d_location.y(Geometry.LU),
					g.loc.d_location.z(Geometry.LU) };
		}
	}

	/** The orientation, kept a unit vector. */
	private static class OrientProp extends GeomGuiUtil.AGeomProp<FreePointGeom> {
		@Override
		protected FreePointGeom constructGeom(FreePointGeom old, double[] v) {
			Vector3d dir = new Vector3d(v[0], v[1], v[2]);
			// An empty field keeps the object's own component, so the merged numbers can still
			// form a zero vector; the old geometry is then kept unchanged.
			if (dir.lengthSquared() == 0)
				return old;
			// Normalizing keeps the orientation a unit vector, e.g. (3, 0, 4) becomes (0.6, 0,
			// 0.8).
			dir.normalize();
			return geom(old, old.loc.d_location, dir, old.loc.d_rotation);
		}

		@Override
		protected double[] saveData(FreePointGeom g) {
			return new double[] { g.loc.d_orientation.x, g.loc.d_orientation.y, g.loc.d_orientation.z };
		}
	}

	private static class RotProp extends GeomGuiUtil.AGeomProp<FreePointGeom> {
		@Override
		protected FreePointGeom constructGeom(FreePointGeom old, double[] v) {
			return geom(old, old.loc.d_location, old.loc.d_orientation, new UnitDouble(v[0], NonSI.DEGREE_ANGLE));
		}

		@Override
		protected double[] saveData(FreePointGeom g) {
			return new double[] { g.loc.d_rotation.getValue(NonSI.DEGREE_ANGLE) };
		}
	}
}
