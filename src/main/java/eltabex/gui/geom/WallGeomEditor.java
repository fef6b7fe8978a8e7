/*
 * Edits wall geometry: thickness, height, alignment against a reference line, and the points of
 * that line. load reads each value across all sources through property accessors and fills the
 * fields. save writes thickness and height together through GeomGuiUtil, then writes the curve and
 * alignment only when they are set. Face names and the face count come from a temporary wall built
 * from the current points and alignment with a fixed thickness and height. Because of that, they
 * depend only on the points and alignment.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.Floor;
import eltabex.domain.IPyroGeomSrc;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.ICurve;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.ILinearCurve;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.PolyLine;
import thunderheadeng.geometry.objs.WallGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitDoubleVR;
import thunderheadeng.util.Pair;
import thunderheadeng.util.PropertyUtil;

public class WallGeomEditor extends guiPanel implements
		IGeomEditor<WallGeom> {

	private final PointListEditor d_pointEditor;
	private final guiComboBox<WallGeom.Alignment> d_alignmentCB;
	private final guiUnitDoubleField d_heightFld;
	private final guiUnitDoubleField d_thicknessFld;
	
	public WallGeomEditor() {
		super(new GridBagLayout());
		
		d_alignmentCB = new guiComboBox<WallGeom.Alignment>(WallGeom.Alignment.values());
		// Besides drawing the cell, sets the combo box's own tooltip to the text for the value
		// being drawn. A null value shows empty text and clears the tooltip. Any alignment that is
		// not LEFT or RIGHT is shown as Center.
		d_alignmentCB.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(
					JList list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list,
						value, index, isSelected, cellHasFocus);
				String txt = "";
				String toolTip = null;
				if (value != null) {
					WallGeom.Alignment a = (WallGeom.Alignment) value;
					switch (a) {
						case LEFT:
							txt = Intl.intl("Left");
							toolTip = Intl.intl("Align the wall to the left of the reference line");
							break;
						case RIGHT:
							txt = Intl.intl("Right");
							toolTip = Intl.intl("Align the wall to the right of the reference line");
							break;
						default:
							txt = Intl.intl("Center");
							toolTip = Intl.intl("Align the center of the wall with the reference line");
							break;
					}
				}
				d_alignmentCB.setToolTipText(toolTip);
				setText(txt);
				return this;
			}
		});
		
		// The Floor is built only to supply the default wall height for the height field.
		Floor floor = new Floor("");

		d_pointEditor = new PointListEditor(false);

		d_heightFld = newField(floor.getWallHeight());
		d_thicknessFld = newField(new UnitDouble(0.2, SI.METER));

		GridBagHelper gbh = new GridBagHelper(this);
		gbh.addRow(new Object[]{Intl.intl("Thickness:"), d_thicknessFld, 0});
		gbh.addRow(new Object[]{Intl.intl("Height:"), d_heightFld, 0});
		gbh.addRow(new Object[]{Intl.intl("Alignment:"), d_alignmentCB, 0});
		gbh.addFilledRow(new TitleSeparator(Intl.intl("Reference Line")));
		gbh.addIdentRow(new Object[]{d_pointEditor, new double[] { 1, 1 }, new int[] { 0, 0 }} );
		gbh.finalizeRows();
	}

	/**
	 * Builds a length field that accepts only values above 0 metres and may be left empty.
	 */
	private static guiUnitDoubleField newField(UnitDouble defaultVal) {
		guiUnitDoubleField fld = new guiUnitDoubleField(defaultVal, UnitDoubleVR.above(0, SI.METER, true));
		fld.setColumns(8);
		fld.setEmptyAllowed(true);
		return fld;
	}

	public String getGeomName() {
		return Intl.intl("Wall");
	}

	public guiPanel getPanel() {
		return this;
	}

	/**
	 * Lists one name per face in order. getFaceRange's first element is the sort key and its
	 * second element is the count, and face types with a count of 0 are skipped. A type with a
	 * count above 1 gets numbered names: a range of {2, 3} for SIDE1 gives "Side 1 [1]" to "Side 1
	 * [3]". Returns an empty array while fewer than 2 points are entered.
	 */
	public String[] getFaceNames() {
		WallGeom wg = getTempGeom();
		if (wg == null) return new String[0];
		List<Pair<WallGeom.Face, int[]>> faces = new ArrayList<Pair<WallGeom.Face, int[]>>();
		for (WallGeom.Face f : WallGeom.Face.values()) {
			int[] r = wg.getFaceRange(f);
			if (r[1] > 0) {
				faces.add(new Pair<WallGeom.Face, int[]>(f, r));
			}
		}
		Collections.sort(faces, new Comparator<Pair<WallGeom.Face, int[]>>() {
			public int compare(Pair<WallGeom.Face, int[]> o1, Pair<WallGeom.Face, int[]> o2) {
				return o1.v2[0] - o2.v2[0];
			}
		});
		List<String> names = new ArrayList<String>();
		for (Pair<WallGeom.Face, int[]> pair : faces) {
			String n = getNameForFaceType(pair.v1);
			for (int i = 0; i < pair.v2[1]; ++i) {
				names.add(pair.v2[1] > 1 ? String.format("%s [%d]", n, i + 1) : n);
			}
		}
		return names.toArray(new String[names.size()]);
	}

	private static String getNameForFaceType(WallGeom.Face f) {
		switch (f) {
			case BOTTOM:
				return Intl.intl("Bottom");
			case TOP:
				return Intl.intl("Top");
			case ENDCAP_START:
				return Intl.intl("Endcap 1");
			case ENDCAP_END:
				return Intl.intl("Endcap 2");
			case SIDE1:
				return Intl.intl("Side 1");
			case SIDE2:
				return Intl.intl("Side 2");
		}
		return "";
	}
	
	
	/**
	 * Returns -1 when fewer than 2 points are entered and no temporary wall can be built.
	 */
	public int getNumFaces() {
		WallGeom geom = getTempGeom();
		if (geom == null) return -1;
		return geom.getNumPrims(1);
	}

	public int[] getFaceOrder(IGeom geom) {
		return null;
	}
	
	/**
	 * Reads the current, unsaved points from the editor. A blank alignment falls back to LEFT, and
	 * the thickness and height values do not affect face names or the count.
	 */
	private WallGeom getTempGeom() {
		List<Point3d> pts = d_pointEditor.save();
		if (pts == null || pts.size() < 2) return null;
		WallGeom.Alignment a = (WallGeom.Alignment) d_alignmentCB.getSelectedItem();
		if (a == null) a = WallGeom.Alignment.LEFT;
		return new WallGeom(new PolyLine(pts.toArray(new Point3d[pts.size()])), a, 0.2, 3.0);
	}

	/**
	 * Rejects exactly one point. Zero points or a null list pass, and save then leaves each
	 * source's reference curve unchanged.
	 */
	public boolean validateData(Collection<? extends IPyroGeomSrc> geoms,
			boolean showErrors, boolean showCorrections) {
		List<Point3d> pts = d_pointEditor.save();
		if (pts != null && pts.size() == 1) {
			error(showErrors, Intl.intl("At least 2 points must be specified."));
			return false;
		}
		return true;
	}

	private void error(boolean show, String err) {
		JOptionPane.showMessageDialog(this, err, Intl.intl("Invalid Wall"), JOptionPane.ERROR_MESSAGE);
	}
	
	@SuppressWarnings("unchecked")
	public void load(Collection<? extends IPyroGeomSrc> geoms) {
		// Reads 2 values in Geometry.LU, in the order of DataProp.saveData: thickness first, then
		// height.
		UnitDouble[] uds = GeomGuiUtil.getDataVals(geoms, new DataProp(), 2, Geometry.LU);
		d_thicknessFld.setValue(uds[0]);
		d_heightFld.setValue(uds[1]);
		
		// Any curve result that is not linear, or no curve at all, loads an empty point list.
		Object o = PropertyUtil.getProperty(new CurveProp(), geoms);
		if (o instanceof ILinearCurve) {
			d_pointEditor.load(getPoints((ILinearCurve) o));
		} else {
			d_pointEditor.load(Collections.EMPTY_LIST);
		}
		
		if ((o = PropertyUtil.getProperty(new AlignmentProp(), geoms)) instanceof WallGeom.Alignment) {
			d_alignmentCB.setSelectedItem(o);
		} else {
			d_alignmentCB.setSelectedItem(null);
		}
	}
	
	private List<Point3d> getPoints(ILinearCurve e) {
		List<Point3d> pts = new ArrayList<Point3d>(e.getNumVerts());
		for (int i = 0; i < e.getNumVerts(); i++) {
			pts.add(e.getVert(i));
		}
		return pts;
	}

	public void save(
			Collection<? extends IPyroGeomSrc> geoms) {
		GeomGuiUtil.setDataVals(geoms, new DataProp(), Geometry.LU,
				(UnitDouble) d_thicknessFld.getValue(), (UnitDouble) d_heightFld.getValue());

		// Two points become a LineSeg and three or more become a PolyLine. With fewer points no
		// curve is written.
		List<Point3d> pts = d_pointEditor.save();
		ICurve edge = null;
		if (pts != null) {
			if (pts.size() == 2) {
				edge = new LineSeg(pts.get(0), pts.get(1));
			} else if (pts.size() > 2) {
				edge = new PolyLine(pts.toArray(new Point3d[pts.size()]));
			}
			if (edge != null) {
				PropertyUtil.setProperty(new CurveProp(), edge, geoms);
			}
		}
		
		// A blank alignment leaves each source's alignment as it was.
		WallGeom.Alignment a = (WallGeom.Alignment) d_alignmentCB.getSelectedItem();
		if (a != null) {
			PropertyUtil.setProperty(new AlignmentProp(), a, geoms);
		}
	}

	/**
	 * Reads and writes thickness and height as one array. The order thickness, height must match
	 * load's indices and the argument order in save.
	 */
	private static class DataProp extends GeomGuiUtil.AGeomProp<WallGeom> {
		public DataProp() {
		}
		
		@Override
		protected WallGeom constructGeom(WallGeom old, double[] v) {
			return new WallGeom(old.refCurve, old.alignment, v[0], v[1]);
		}

		@Override
		protected double[] saveData(WallGeom geom) {
			return new double[] { geom.thickness, geom.height };
		}
	}
	
	/**
	 * Accessor for the wall's reference curve. set keeps alignment, thickness and height.
	 */
	private static class CurveProp extends PropertyUtil.AProp<IPyroGeomSrc, ICurve> {
		public CurveProp() {
			super(IPyroGeomSrc.class);
		}

		@Override
		public boolean equal(ICurve e1, ICurve e2) {
			// Two linear curves are equal only if they have the same vertex count and equal
			// vertices in order. Any pair where either curve is not linear counts as equal.
			if (e1 instanceof ILinearCurve && e2 instanceof ILinearCurve) {
				ILinearCurve p1 = (ILinearCurve) e1;
				ILinearCurve p2 = (ILinearCurve) e2;
				int c = p1.getNumVerts();
				if (c != p2.getNumVerts()) return false;
				for (int i = 0; i < c; i++) {
					if (!p1.getVert(i).equals(p2.getVert(i))) return false;
				}
				return true;
			}
			return true;
		}

		@Override
		public void set(IPyroGeomSrc k, ICurve v) {
			WallGeom g = (WallGeom) k.getGeom();
			k.setGeom(new WallGeom(v, g.alignment, g.thickness, g.height), true);
		}

		public Object get(IPyroGeomSrc k) {
			return ((WallGeom) k.getGeom()).refCurve;
		}
	}
	
	/**
	 * Accessor for the wall's alignment. set rebuilds the wall and keeps its curve, thickness and
	 * height.
	 */
	private static class AlignmentProp extends PropertyUtil.AProp<IPyroGeomSrc, WallGeom.Alignment> {
		public AlignmentProp() {
			super(IPyroGeomSrc.class);
		}
		@Override
		public void set(IPyroGeomSrc k, WallGeom.Alignment v) {
			WallGeom g = (WallGeom) k.getGeom();
			k.setGeom(new WallGeom(g.refCurve, v, g.thickness, g.height), true);
		}

		public Object get(IPyroGeomSrc k) {
			return ((WallGeom) k.getGeom()).alignment;
		}
	}

	
	
	

}
