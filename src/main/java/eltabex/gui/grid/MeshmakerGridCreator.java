package eltabex.gui.grid;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;

/**
 * Base of the mesh panels that give the cells along each axis as a table of runs: each row is an axis (X, Y or Z),
 * a number of cells and the width of each, in the length unit of the unit system; an axis's rows follow each other
 * from the low side of the mesh.
 */
public class MeshmakerGridCreator extends guiPanel {
	/** How far (in the geometry's length unit) the cells may add up to other than the mesh size. */
	protected static final double TOL = 1e-3;
	private static final String[] AXES = { "X", "Y", "Z" };

	protected final guiTable d_table;
	/** The cell widths along each axis, as {@link #calcCellSizes()} last read them from the table. */
	protected double[] d_XCells = new double[0], d_YCells = new double[0], d_ZCells = new double[0];

	public MeshmakerGridCreator() {
		super(new BorderLayout());
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		d_table = guiTableUtil.fixedColumnTable(
				new String[] { Intl.intl("Axis"), Intl.intl("Cells"), String.format(Intl.intl("Cell Size (%s)"), lu) },
				new Class[] { String.class, Integer.class, Double.class });
		d_table.setColumnOptions(0, AXES);
		d_table.setNullValuesAllowed(false);
		add(new guiTableEditor(d_table, 10), BorderLayout.CENTER);
	}

	/** Removes all rows. */
	protected void clearTable() {
		((DefaultTableModel) d_table.getModel()).setRowCount(0);
	}

	/** Reads the cell widths along each axis from the table (rows that are not complete are skipped). */
	protected void calcCellSizes() {
		if (d_table.isEditing())
			d_table.getCellEditor().stopCellEditing();
		List<List<Double>> cells = new ArrayList<>();
		for (int a = 0; a < 3; a++)
			cells.add(new ArrayList<>());
		for (int r = 0; r < d_table.getRowCount(); r++) {
			int a = axis(r);
			Object n = d_table.getModel().getValueAt(r, 1);
			double w = guiTableUtil.getDouble(d_table.getModel(), r, 2);
			if (a < 0 || !(n instanceof Integer) || Double.isNaN(w))
				continue;
			for (int i = 0; i < (Integer) n; i++)
				cells.get(a).add(w);
		}
		d_XCells = toArray(cells.get(0));
		d_YCells = toArray(cells.get(1));
		d_ZCells = toArray(cells.get(2));
	}

	private static double[] toArray(List<Double> l) {
		double[] d = new double[l.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = l.get(i);
		return d;
	}

	/** @return the axis (0, 1, 2) of a row, or -1. */
	private int axis(int row) {
		Object a = d_table.getModel().getValueAt(row, 0);
		return a == null ? -1 : Arrays.asList(AXES).indexOf(a.toString());
	}

	/** @return the runs of equal widths (compared in unit) of the cell widths, in order; null if there are none. */
	protected MeshmakerEntry buildEntryList(UnitDouble[] divs, Unit unit) {
		MeshmakerEntry first = null, last = null;
		for (UnitDouble d : divs) {
			double w = d.getValue(unit);
			if (last != null && Math.abs(last.value - w) <= 1e-9 * Math.abs(w))
				last.numCells++;
			else {
				MeshmakerEntry e = new MeshmakerEntry(1, w);
				if (last == null)
					first = e;
				else
					last.next = e;
				last = e;
			}
		}
		return first;
	}

	/** Tells the user the cells along an axis do not add up to the mesh size. */
	protected void showDimensionError(String axis, double tot, double theo, double delta) {
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		JOptionPane.showMessageDialog(this,
				String.format(Intl.intl("The %s cells add up to %g %s, but the mesh is %g %s long (tolerance %g %s)."),
						axis, tot, lu, theo, lu, delta, lu),
				Intl.intl("Invalid Cell Sizes"), JOptionPane.ERROR_MESSAGE);
	}

	/** Checks that every row has an axis, a positive number of cells and a positive width, and every axis a row. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		if (!super.validateData(showMsg, focus))
			return false;
		boolean[] seen = new boolean[3];
		for (int r = 0; r < d_table.getRowCount(); r++) {
			Object n = d_table.getModel().getValueAt(r, 1);
			double w = guiTableUtil.getDouble(d_table.getModel(), r, 2);
			if (axis(r) < 0 || !(n instanceof Integer) || (Integer) n <= 0 || !(w > 0))
				return error(showMsg, focus, r,
						Intl.intl("Each row needs an axis (X, Y or Z), a positive number of cells and a positive cell size."));
			seen[axis(r)] = true;
		}
		for (int a = 0; a < 3; a++)
			if (!seen[a])
				return error(showMsg, focus, -1, String.format(Intl.intl("Please give the cells along %s."), AXES[a]));
		return true;
	}

	private boolean error(boolean showMsg, boolean focus, int row, String msg) {
		if (showMsg)
			guiDialog.showInvalidEntryMessage(this, msg);
		if (focus && row >= 0) {
			d_table.changeSelection(row, 0, false, false);
			d_table.requestFocusInWindow();
		}
		return false;
	}
}
