package eltabex.gui.grid;

import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.Grid;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Edits a mesh: its bounds, and its cells either uniform (a number of cells per axis) or non-uniform (runs of
 * cells of given widths).
 */
public class GridPanel extends guiPanel {
	private final Unit d_lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
	private final guiUnitDoubleField[] d_min = new guiUnitDoubleField[3], d_max = new guiUnitDoubleField[3];
	private final RegularGridCreator d_regular = new RegularGridCreator(this);
	private final MeshmakerGridCreatorFDS d_meshmaker = new MeshmakerGridCreatorFDS(this);
	private final JTabbedPane d_tabs = new JTabbedPane();
	private int d_shownTab;

	public GridPanel() {
		DocumentListener sizes = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				d_regular.updateCellSizes();
			}

			public void removeUpdate(DocumentEvent e) {
				d_regular.updateCellSizes();
			}

			public void changedUpdate(DocumentEvent e) {
				d_regular.updateCellSizes();
			}
		};
		GridBagHelper h = new GridBagHelper(this);
		h.addFilledRow(new TitleSeparator(Intl.intl("Mesh Boundary")));
		String[] axes = { "X", "Y", "Z" };
		for (int a = 0; a < 3; a++) {
			d_min[a] = new guiUnitDoubleField(0, d_lu);
			d_max[a] = new guiUnitDoubleField(1, d_lu);
			d_min[a].setColumns(8);
			d_max[a].setColumns(8);
			d_min[a].getDocument().addDocumentListener(sizes);
			d_max[a].getDocument().addDocumentListener(sizes);
			h.addIdentRow(String.format(Intl.intl("Min %s:"), axes[a]), d_min[a],
					String.format(Intl.intl("Max %s:"), axes[a]), d_max[a]);
		}
		h.addFilledRow(new TitleSeparator(Intl.intl("Division Method")));
		d_tabs.addTab(d_regular.getPanelName(), d_regular);
		d_tabs.addTab(d_meshmaker.getPanelName(), d_meshmaker);
		d_tabs.addChangeListener(e -> tabChanged());
		h.addRow(d_tabs, new double[] { 1, 1 }, GridBagHelper.REMAINING);
		h.finalizeRows();
		load(null);
	}

	/** @return the low bound of the mesh along the axis, in the unit system's length unit (NaN if not valid). */
	public double getMin(int axis) {
		return value(d_min[axis]);
	}

	/** @return the high bound of the mesh along the axis, in the unit system's length unit (NaN if not valid). */
	public double getMax(int axis) {
		return value(d_max[axis]);
	}

	private double value(guiUnitDoubleField f) {
		UnitDouble v = f.getValue();
		return v == null ? Double.NaN : v.getValue(d_lu);
	}

	/** Carries the cells entered on the tab left over to the tab shown, if they are valid. */
	private void tabChanged() {
		int prev = d_shownTab;
		d_shownTab = d_tabs.getSelectedIndex();
		if (prev != d_shownTab && boundsValid(false)) {
			Grid g = createGrid(prev, false);
			if (g != null) {
				d_regular.setValues(g);
				d_meshmaker.setValues(g);
			}
		}
	}

	/** Shows grid (a 1 x 1 x 1 box of 10 x 10 x 10 cells when null). */
	public void load(Grid grid) {
		if (grid == null)
			grid = new Grid("", new UnitPoint3D(0, 0, 0, d_lu), new UnitPoint3D(1, 1, 1, d_lu), 10, 10, 10);
		UnitPoint3D min = grid.getMinPoint(), max = grid.getMaxPoint();
		UnitDouble[] mins = { min.xu(), min.yu(), min.zu() }, maxs = { max.xu(), max.yu(), max.zu() };
		for (int a = 0; a < 3; a++) {
			d_min[a].setValue(mins[a]);
			d_max[a].setValue(maxs[a]);
		}
		d_regular.setValues(grid);
		d_meshmaker.setValues(grid);
		d_shownTab = isUniform(grid) ? 0 : 1;
		d_tabs.setSelectedIndex(d_shownTab);
	}

	private static boolean isUniform(Grid g) {
		for (UnitDouble[] divs : new UnitDouble[][] { g.getXDivisions(), g.getYDivisions(), g.getZDivisions() })
			for (UnitDouble d : divs)
				if (!d.epsilonEquals(divs[0], 1e-9 * Math.abs(divs[0].getValueNoUnit())))
					return false;
		return true;
	}

	private boolean boundsValid(boolean showMsg) {
		for (int a = 0; a < 3; a++) {
			if (!d_min[a].validateData(showMsg, showMsg) || !d_max[a].validateData(showMsg, showMsg))
				return false;
			if (!(getMin(a) < getMax(a))) {
				if (showMsg)
					guiDialog.showInvalidEntryMessage(this, Intl.intl("Each minimum must be less than its maximum."));
				return false;
			}
		}
		return true;
	}

	/** Checks the bounds and the cells of the tab shown. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		return boundsValid(showMsg) && (d_tabs.getSelectedIndex() == 0 ? d_regular.validateData(showMsg, focus)
				: d_meshmaker.validateData(showMsg, focus));
	}

	/** @return the mesh entered (named "Mesh"), with the cells of the tab shown; call after validateData. */
	public Grid createGrid() {
		return createGrid(d_tabs.getSelectedIndex(), true);
	}

	/** @return the mesh with the cells of a tab, fitted to the bounds exactly; null if check fails. */
	private Grid createGrid(int tab, boolean checked) {
		if (!checked && !(tab == 0 ? d_regular.validateData(false, false) : d_meshmaker.validateData(false, false)))
			return null;
		UnitPoint3D min = new UnitPoint3D(getMin(0), getMin(1), getMin(2), d_lu);
		UnitPoint3D max = new UnitPoint3D(getMax(0), getMax(1), getMax(2), d_lu);
		Grid g = tab == 0 ? d_regular.createGrid(min, max) : d_meshmaker.createGrid(min, max);
		UnitDouble[][] divs = { g.getXDivisions(), g.getYDivisions(), g.getZDivisions() };
		for (int a = 0; a < 3; a++) {
			double sum = 0;
			for (UnitDouble d : divs[a])
				sum += d.getValue(d_lu);
			for (int i = 0; i < divs[a].length; i++)
				divs[a][i] = divs[a][i].scale((getMax(a) - getMin(a)) / sum);
		}
		g.setDivisions(divs[0], divs[1], divs[2]);
		return g;
	}
}
