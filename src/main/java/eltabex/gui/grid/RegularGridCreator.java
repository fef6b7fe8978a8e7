package eltabex.gui.grid;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.Grid;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.IntVR;

/** The mesh panel for equal cells: a number of cells along each axis. */
public class RegularGridCreator extends guiPanel {
	private static final String[] AXES = { "X", "Y", "Z" };

	private final GridPanel d_gridDlg;
	private final guiIntField[] d_cells = new guiIntField[3];
	private final guiLabel[] d_sizes = new guiLabel[3];
	/** The cell counts, not factorable by 2, 3 and 5, that the user accepted. */
	private final int[] d_accept = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };

	public RegularGridCreator(GridPanel gridDlg) {
		d_gridDlg = gridDlg;
		GridBagHelper h = new GridBagHelper(this);
		h.addRow(new guiLabel(""), Intl.intl("Cells"), Intl.intl("Cell Size"));
		for (int a = 0; a < 3; a++) {
			d_cells[a] = new guiIntField(10);
			d_cells[a].setValueRange(IntVR.above(1, true));
			d_cells[a].getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					updateCellSizes();
				}

				public void removeUpdate(DocumentEvent e) {
					updateCellSizes();
				}

				public void changedUpdate(DocumentEvent e) {
					updateCellSizes();
				}
			});
			d_sizes[a] = new guiLabel("");
			h.addRow(AXES[a] + ":", d_cells[a], d_sizes[a]);
		}
		h.finalizeRows();
	}

	public String getPanelName() {
		return Intl.intl("Uniform");
	}

	/** Shows the cell width along each axis for the mesh size the GridPanel shows. */
	public void updateCellSizes() {
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		for (int a = 0; a < 3; a++) {
			Integer n = d_cells[a].getValue();
			double len = d_gridDlg.getMax(a) - d_gridDlg.getMin(a);
			d_sizes[a].setText(n == null || n <= 0 || Double.isNaN(len) ? "" : String.format("%.4g %s", len / n, lu));
		}
	}

	/** Shows the numbers of cells of grid (the default when null). */
	public void setValues(Grid grid) {
		int[] n = grid == null ? new int[] { 10, 10, 10 }
				: new int[] { grid.getXDivisions().length, grid.getYDivisions().length, grid.getZDivisions().length };
		for (int a = 0; a < 3; a++)
			d_cells[a].setValue(n[a]);
	}

	public Grid createGrid(UnitPoint3D min, UnitPoint3D max) {
		return new Grid("Mesh", min, max, d_cells[0].getValue(), d_cells[1].getValue(), d_cells[2].getValue());
	}

	/** Checks the counts; a count not factorable by 2, 3 and 5 needs the user's consent (gui) once. */
	@Override
	public boolean validateData(boolean gui, boolean mandatory) {
		if (!super.validateData(gui, mandatory))
			return false;
		for (int a = 0; a < 3; a++) {
			int n = d_cells[a].getValue();
			if (n == d_accept[a] || div235(n))
				continue;
			if (!gui || JOptionPane.showConfirmDialog(this,
					String.format(Intl.intl("The number of cells in the %s direction is potentially inefficient: %d"),
							AXES[a], n) + "\n" + Intl.intl("The number must be factorable by 2, 3 and 5.") + "\n"
							+ String.format(Intl.intl("Valid totals include %d and %d."), getNextDiv235Down(n),
									getNextDiv235Up(n))
							+ "\n" + Intl.intl("Press OK to ignore this warning."),
					Intl.intl("Invalid Cell Count"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return false;
			d_accept[a] = n;
		}
		return true;
	}

	/** @return true if n (positive) has no prime factors other than 2, 3 and 5. */
	public static boolean div235(int n) {
		if (n <= 0)
			return false;
		for (int f : new int[] { 2, 3, 5 })
			while (n % f == 0)
				n /= f;
		return n == 1;
	}

	/** @return the smallest number at least n that has no prime factors other than 2, 3 and 5. */
	public static int getNextDiv235Up(int n) {
		int m = Math.max(n, 1);
		while (!div235(m))
			m++;
		return m;
	}

	/** @return the largest number at most n (at least 1) that has no prime factors other than 2, 3 and 5. */
	public static int getNextDiv235Down(int n) {
		int m = Math.max(n, 1);
		while (!div235(m))
			m--;
		return m;
	}
}
