/*
 * Edits axis-aligned rectangles through a plane combo box and five length fields, for one object
 * or for several at once. load compares the rectangles' values and blanks each field, and the
 * plane, where they differ. validateData requires a plane in single mode, every field when the
 * plane changes, and a nonzero extent. save rebuilds each rectangle from the filled fields and its
 * old values and keeps a vent's extra data. d_loadedPlane links load, validation and save by
 * recording the shared plane, so a change of plane can be detected.
 */
package eltabex.gui.geom;

import java.util.Arrays;
import java.util.Collection;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.geom.Vent;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;

/**
 * Edits an axis-aligned rectangle: its plane (normal axis), the plane's position and the bounds in the plane.
 */
public class AARectangleEditor extends guiPanel implements IGeomEditor<AARectangle> {
	/**
	 * The index into this array is the plane number used by AARectangle and the combo box: 0 for
	 * x, 1 for y, 2 for z.
	 */
	private static final String[] AXES = { "X", "Y", "Z" };

	private final boolean d_multiple;
	private final guiComboBox<String> d_planeCB = new guiComboBox<>(AXES);
	/** The plane's position, then min u, min v, max u, max v (u, v: the axes in the plane, in order). */
	private final guiUnitDoubleField[] d_flds = new guiUnitDoubleField[5];
	/**
	 * The label texts depend on the chosen plane; updateLabels sets them.
	 */
	private final guiLabel[] d_lbls = new guiLabel[5];
	/** The plane all loaded rectangles share, or -1 (none loaded, or they differ). */
	private int d_loadedPlane = -1;

	/**
	 * @param multiple
	 *            true to edit several objects: the plane may be left unchosen and a field left empty, to keep each
	 *            object's own value.
	 */
	public AARectangleEditor(boolean multiple) {
		d_multiple = multiple;
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		for (int i = 0; i < d_flds.length; i++) {
			d_flds[i] = new guiUnitDoubleField(0, lu);
			d_flds[i].setColumns(8);
			// Only multi-object editing lets a field stay empty, to keep each object's value.
			d_flds[i].setEmptyAllowed(multiple);
			d_lbls[i] = new guiLabel("");
		}
		d_planeCB.addItemListener(e -> updateLabels());

		GridBagHelper h = new GridBagHelper(this);
		h.addRow(Intl.intl("Plane:"), d_planeCB, d_lbls[0], d_flds[0]);
		h.addRow(d_lbls[1], d_flds[1], d_lbls[3], d_flds[3]);
		h.addRow(d_lbls[2], d_flds[2], d_lbls[4], d_flds[4]);
		h.finalizeRows();
		// Showing a default rectangle fills the labels and fields before any load.
		show(new AARectangle());
	}

	/** @return the plane combo box: index 0, 1, 2 for the planes normal to x, y, z; -1 if not chosen. */
	public guiComboBox<String> getPlaneCB() {
		return d_planeCB;
	}

	private void updateLabels() {
		int p = d_planeCB.getSelectedIndex();
		// For example, plane 1 (normal to Y) gives u = X and v = Z, plane 0 gives Y and Z, plane 2
		// gives X and Y, and no plane gives the placeholders U and V.
		String u = p < 0 ? "U" : AXES[p == 0 ? 1 : 0], v = p < 0 ? "V" : AXES[p == 2 ? 1 : 2];
		d_lbls[0].setText(p < 0 ? Intl.intl("Location:") : AXES[p] + ":");
		d_lbls[1].setText(String.format(Intl.intl("Min %s:"), u));
		d_lbls[2].setText(String.format(Intl.intl("Min %s:"), v));
		d_lbls[3].setText(String.format(Intl.intl("Max %s:"), u));
		d_lbls[4].setText(String.format(Intl.intl("Max %s:"), v));
	}

	private void show(AARectangle r) {
		d_planeCB.setSelectedIndex(r.d_plane);
		// This order matches d_flds and the first five entries of values().
		double[] v = { r.d_planeVal, r.d_minx, r.d_miny, r.d_maxx, r.d_maxy };
		for (int i = 0; i < v.length; i++)
			d_flds[i].setValue(new UnitDouble(v[i], Geometry.LU));
		updateLabels();
	}

	public String getGeomName() {
		return Intl.intl("Rectangle");
	}

	public guiPanel getPanel() {
		return this;
	}

	public String[] getFaceNames() {
		return new String[] { Intl.intl("Face") };
	}

	public int getNumFaces() {
		return 1;
	}

	public int[] getFaceOrder(IGeom geom) {
		return null;
	}

	private static AARectangle rect(IPyroGeomSrc src) {
		IGeom g = src.getGeom();
		return g instanceof AARectangle ? (AARectangle) g : null;
	}

	public void load(Collection<? extends IPyroGeomSrc> geoms) {
		AARectangle first = null;
		// Index 5 flags a difference in plane, matching the position of d_plane in values().
		boolean[] differ = new boolean[6];
		for (IPyroGeomSrc src : geoms) {
			AARectangle r = rect(src);
			if (r == null)
				continue;
			if (first == null)
				first = r;
			// Each rectangle is compared with the first one; the first compared with itself adds
			// no difference.
			double[] a = values(first), b = values(r);
			for (int i = 0; i < 6; i++)
				differ[i] |= a[i] != b[i];
		}
		// If no object has a rectangle, the fields keep what they showed.
		if (first == null)
			return;
		show(first);
		// Mixed planes leave d_loadedPlane at -1, so any plane chosen later counts as new in
		// validation.
		d_loadedPlane = differ[5] ? -1 : first.d_plane;
		if (differ[5])
			d_planeCB.setSelectedIndex(-1);
		// When the planes differ, every coordinate is blanked, because the same field refers to
		// different axes across the objects.
		for (int i = 0; i < 5; i++)
			if (differ[i] || differ[5])
				d_flds[i].setValue(null);
	}

	private static double[] values(AARectangle r) {
		// The plane is stored as the last double so one array comparison covers all six values.
		return new double[] { r.d_planeVal, r.d_minx, r.d_miny, r.d_maxx, r.d_maxy, r.d_plane };
	}

	public boolean validateData(Collection<? extends IPyroGeomSrc> geoms, boolean showErrors,
			boolean showCorrections) {
		int p = d_planeCB.getSelectedIndex();
		if (p < 0 && !d_multiple)
			return error(showErrors, Intl.intl("Please choose a plane."));
		// With a new plane, an object's old coordinates would be reset to 0 on save, so every
		// field must be filled.
		boolean newPlane = p >= 0 && p != d_loadedPlane;
		for (guiUnitDoubleField f : d_flds)
			if (newPlane && f.isEmpty())
				return error(showErrors, Intl.intl("Please enter the location and the bounds in the new plane."));
		// Index 1 is compared with index 3 (min u, max u) and index 2 with index 4 (min v, max v);
		// for example, min u 2 and max u 2 give zero width.
		for (int i = 1; i < 3; i++) {
			UnitDouble min = d_flds[i].getValue(), max = d_flds[i + 2].getValue();
			if (min != null && max != null && min.getValue(Geometry.LU) == max.getValue(Geometry.LU))
				return error(showErrors, Intl.intl("The rectangle must not be of zero size."));
		}
		return true;
	}

	private boolean error(boolean show, String msg) {
		if (show)
			guiDialog.showInvalidEntryMessage(this, msg);
		return false;
	}

	public void save(Collection<? extends IPyroGeomSrc> geoms) {
		int p = d_planeCB.getSelectedIndex();
		for (IPyroGeomSrc src : geoms) {
			AARectangle old = rect(src);
			if (old == null)
				continue;
			// When no plane is chosen, each object keeps its own plane.
			int plane = p < 0 ? old.d_plane : p;
			double[] v = values(old);
			// An empty field keeps the old value only while the plane stays the same; otherwise it
			// becomes 0.
			for (int i = 0; i < 5; i++) {
				UnitDouble ud = d_flds[i].getValue();
				if (ud != null)
					v[i] = ud.getValue(Geometry.LU);
				else if (plane != old.d_plane)
					v[i] = 0;
			}
			// The bounds are reordered, so entering min u 5 and max u 2 stores minx 2 and maxx 5.
			AARectangle r = new AARectangle((byte) plane, v[0], Math.min(v[1], v[3]), Math.min(v[2], v[4]),
					Math.max(v[1], v[3]), Math.max(v[2], v[4]));
			// An unchanged rectangle is skipped, so setGeom runs only for objects that changed.
			if (Arrays.equals(values(old), values(r)))
				continue;
			if (old instanceof Vent.VentGeom) {
				Vent.VentGeom vg = (Vent.VentGeom) old;
				// Vent geometry is rebuilt with its normal, fire spread and louver carried over
				// from the old geometry.
				r = new Vent.VentGeom(r, vg.normal, vg.fireSpread, vg.louver);
			}
			src.setGeom(r, true);
		}
		// The saved plane becomes the loaded one; -1 if it was left unchosen.
		d_loadedPlane = p;
	}
}
