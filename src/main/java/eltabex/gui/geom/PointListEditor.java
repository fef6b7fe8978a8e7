package eltabex.gui.geom;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.geom.Geometry;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;

/** A table of points (X, Y, Z in the length unit of the unit system), e.g. the vertices of a polyline. */
public class PointListEditor extends guiPanel {
	private final boolean d_closed;
	private final guiTableEditor d_editor;

	/** @param closed true if the points make a closed loop (at least 3 are needed). */
	public PointListEditor(boolean closed) {
		super(new BorderLayout());
		d_closed = closed;
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		guiTable t = guiTableUtil.fixedColumnTable(new String[] { "X", "Y", "Z" },
				new Class[] { UnitDouble.class, UnitDouble.class, UnitDouble.class });
		for (int c = 0; c < 3; c++)
			t.getColumnModel().getColumn(c).setCellEditor(new guiTable.UnitDoubleEditor(lu));
		t.setNullValuesAllowed(false);
		d_editor = new guiTableEditor(t, 6);
		add(d_editor, BorderLayout.CENTER);
	}

	public void load(List<Point3d> pts) {
		DefaultTableModel m = (DefaultTableModel) d_editor.getTable().getModel();
		m.setRowCount(0);
		for (Point3d p : pts)
			m.addRow(new Object[] { new UnitDouble(p.x, Geometry.LU), new UnitDouble(p.y, Geometry.LU),
					new UnitDouble(p.z, Geometry.LU) });
	}

	/** @return the points (in the geometry's length unit), or null if a row is incomplete. */
	public List<Point3d> save() {
		guiTable t = d_editor.getTable();
		if (t.isEditing())
			t.getCellEditor().stopCellEditing();
		List<Point3d> pts = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			double[] v = new double[3];
			for (int c = 0; c < 3; c++) {
				Object o = t.getModel().getValueAt(r, c);
				if (!(o instanceof UnitDouble))
					return null;
				v[c] = ((UnitDouble) o).getValue(Geometry.LU);
			}
			pts.add(new Point3d(v));
		}
		return pts;
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		if (!super.validateData(showMsg, focus))
			return false;
		int n = d_editor.getTable().getRowCount();
		if (d_closed && n > 0 && n < 3) {
			if (showMsg)
				guiDialog.showInvalidEntryMessage(this, Intl.intl("A closed loop needs at least 3 points."));
			return false;
		}
		return true;
	}
}
