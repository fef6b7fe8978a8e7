/*
 * Edits a device attached to a solid face. The data panel picks the quantity, starting at wall
 * temperature. A nested geometry editor sets the point and which of the six axis directions the
 * face points to. That editor reads and writes six numbers per device through LocProp and
 * GeomGuiUtil: x, y and z in the model's length unit, then the normal's three components. A
 * missing quantity always fails validation, and only EDIT mode runs the measurer checks.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.util.Collection;

import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.devices.AttachedPointGeom;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.geom.Geometry;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.gui.geom.GeomGuiUtil;
import eltabex.gui.geom.IGeomEditor;
import eltabex.gui.geom.Point3DPanel;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Editor of devices measuring a solid-phase quantity at a point on a solid's face: the quantity, and the point and
 * the direction the face points to.
 */
public class SolidPointDeviceEditor extends ADevcEditor<SolidPointMeasurer> {
	/** Edits the point of an attached device and the axis direction its face points to (FDS IOR). */
	private static class AttachedPointEditor extends guiPanel implements IGeomEditor<AttachedPointGeom> {
		/**
		 * The order matters: index i is axis i / 2, positive for even i and negative for odd i, as
		 * dir computes.
		 */
		private static final String[] DIRS = { "+X", "-X", "+Y", "-Y", "+Z", "-Z" };

		private final Point3DPanel d_loc = new Point3DPanel(Intl.intl("Location:"));
		private final guiComboBox<String> d_dirCB = new guiComboBox<>(DIRS);

		AttachedPointEditor() {
			GridBagHelper h = new GridBagHelper(this);
			d_loc.addToPanel(h);
			h.addRow(Intl.intl("Face Normal:"), d_dirCB);
			h.finalizeRows();
			d_loc.load(Geometry.UP3D_ZERO);
			// Starts on the default face normal of a new AttachedPointLoc, or on -1 if that normal
			// is not along an axis.
			d_dirCB.setSelectedIndex(dirIndex(new AttachedPointLoc().d_faceNormal));
		}

		/** @return the index in DIRS of the axis direction v, or -1 if v is not along an axis. */
		private static int dirIndex(Vector3d v) {
			// Compares with tolerance 1e-9, so (0, 0, 0.9999999999) still maps to +Z at index 4,
			// while a tilted normal gives -1.
			for (int i = 0; i < 6; i++)
				if (v.epsilonEquals(dir(i), 1e-9))
					return i;
			return -1;
		}

		private static Vector3d dir(int i) {
			double[] d = new double[3];
			// For i = 3, d[1] = -1, giving (0, -1, 0), which is "-Y". For i = 4, d[2] = 1, which
			// is "+Z".
			d[i / 2] = i % 2 == 0 ? 1 : -1;
			return new Vector3d(d);
		}

		@Override
		public String getGeomName() {
			return Intl.intl("Location");
		}

		@Override
		public guiPanel getPanel() {
			return this;
		}

		@Override
		public String[] getFaceNames() {
			// Has no faces to offer, so returns an empty name list.
			return new String[0];
		}

		@Override
		public int getNumFaces() {
			return 0;
		}

		@Override
		public int[] getFaceOrder(IGeom geom) {
			return null;
		}

		@Override
		public boolean validateData(Collection<? extends IPyroGeomSrc> geoms, boolean showErrors,
				boolean showCorrections) {
			return true;
		}

		@Override
		public void load(Collection<? extends IPyroGeomSrc> geoms) {
			// Reads the six values over the given devices, unitless. A null slot leaves its field
			// empty.
			UnitDouble[] v = GeomGuiUtil.getDataVals(geoms, new LocProp(), 6, Unit.ONE);
			// The numbers are in the model's length unit, as saveData writes them, so they are
			// tagged with Geometry.LU again.
			d_loc.setX(v[0] == null ? null : new UnitDouble(v[0].getValueNoUnit(), Geometry.LU));
			d_loc.setY(v[1] == null ? null : new UnitDouble(v[1].getValueNoUnit(), Geometry.LU));
			d_loc.setZ(v[2] == null ? null : new UnitDouble(v[2].getValueNoUnit(), Geometry.LU));
			// A direction is shown only when all three normal components came back. Otherwise the
			// combo is cleared with index -1.
			boolean same = v[3] != null && v[4] != null && v[5] != null;
			d_dirCB.setSelectedIndex(same ? dirIndex(new Vector3d(v[3].getValueNoUnit(), v[4].getValueNoUnit(),
					v[5].getValueNoUnit())) : -1);
		}

		@Override
		public void save(Collection<? extends IPyroGeomSrc> geoms) {
			int i = d_dirCB.getSelectedIndex();
			// With no direction chosen, null is passed for all three normal components, just as an
			// empty coordinate field passes null.
			Vector3d n = i < 0 ? null : dir(i);
			GeomGuiUtil.setDataVals(geoms, new LocProp(), Unit.ONE, num(d_loc.x()), num(d_loc.y()), num(d_loc.z()),
					n == null ? null : new UnitDouble(n.x, Unit.ONE), n == null ? null : new UnitDouble(n.y, Unit.ONE),
					n == null ? null : new UnitDouble(n.z, Unit.ONE));
		}

		/** @return the length in the model's length unit, as a plain number. */
		private static UnitDouble num(UnitDouble len) {
			// Converts a length entered in any unit into the model's length unit, then tags it
			// unitless, to match the numbers saveData produces.
			return len == null ? null : new UnitDouble(len.getValue(Geometry.LU), Unit.ONE);
		}
	}

	/** The point (in the model's length unit) and the face normal of an attached point. */
	private static class LocProp extends GeomGuiUtil.AGeomProp<AttachedPointGeom> {
		@Override
		protected AttachedPointGeom constructGeom(AttachedPointGeom old, double[] v) {
			// Reads the six numbers in saveData's order and keeps the old location's rotation and
			// attached geometry.
			Vector3d n = new Vector3d(v[3], v[4], v[5]);
			return new AttachedPointGeom(new AttachedPointLoc(new UnitPoint3D(v[0], v[1], v[2], Geometry.LU), n,
					old.loc.d_rotation), old.geom);
		}

		@Override
		protected double[] saveData(AttachedPointGeom g) {
			UnitPoint3D p = g.loc.d_location;
			Vector3d n = g.loc.d_faceNormal;
			// The order must match constructGeom: indices 0 to 2 are the point and 3 to 5 are the
			// normal.
			return new double[] { p.x(Geometry.LU), p.y(Geometry.LU), p.z(Geometry.LU), n.x, n.y, n.z };
		}
	}

	private final Mode d_mode;
	private final QuantityComboBox d_qtyCB;
	private final guiPanel d_dataPanel = new guiPanel();

	public SolidPointDeviceEditor(PyroMod mod, Mode mode) {
		d_mode = mode;
		d_qtyCB = new QuantityComboBox(SolidPointMeasurer.getOutputType(), SolidPointMeasurer.getQuantityType());
		d_qtyCB.setSelectedItem(Quantity.WALL_TEMPERATURE.create());
		GridBagHelper h = new GridBagHelper(d_dataPanel);
		h.addRow(Intl.intl("Quantity:"), d_qtyCB, GridBagHelper.REMAINING);
		h.finalizeRows();
	}

	private IQuantity getQuantity() {
		return (IQuantity) d_qtyCB.getSelectedItem();
	}

	@Override
	public String getDesc() {
		return Intl.intl("Solid-phase Device");
	}

	@Override
	public String getDefName() {
		return Intl.intl("SOLID");
	}

	@Override
	public AlarmInfoPanel createAlarmPanel() {
		AlarmInfoPanel pnl = new AlarmInfoPanel(getQuantity());
		d_qtyCB.addItemListener(e -> {
			if (getQuantity() != null)
				pnl.setCurrentMsr(getQuantity());
		});
		return pnl;
	}

	@Override
	public SolidPointMeasurer create() {
		// A new device measures the current quantity at a default AttachedPointLoc.
		return new SolidPointMeasurer("", getQuantity(), new AttachedPointLoc());
	}

	@Override
	public void load(SolidPointMeasurer obj) {
		d_qtyCB.setSelectedItem(obj.getQuantity());
	}

	@Override
	public void save(SolidPointMeasurer obj) {
		IQuantity q = getQuantity();
		// q is dereferenced; validateData is what rejects a null quantity.
		obj.setQuantity(q, EltaBex.getApp().getUnitSystem().getUnit(q.get().unitType));
	}

	@Override
	public guiPanel getDataPanel() {
		return d_dataPanel;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		return new AttachedPointEditor();
	}

	@Override
	public boolean validateData(Component parent, SolidPointMeasurer obj, boolean showMsg, boolean focus) {
		// A missing quantity fails without a message. Only EDIT mode runs MsrDeviceEditorUtil's
		// checks.
		if (getQuantity() == null)
			return false;
		return d_mode != Mode.EDIT || MsrDeviceEditorUtil.validateData(parent, obj, getQuantity(), showMsg, focus);
	}
}
