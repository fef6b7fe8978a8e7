/*
 * Edits a ramp's points as rows of input and value in a two-column table, plus the input the ramp
 * follows. The constructor fills the input combo box and calls setInput for its selection.
 * setInput is called again on each later change of selection, and it keeps the table's headers,
 * cell editors and first-column units in step with that input. load replaces the input and the
 * rows from a Ramp, and save builds a new Ramp from them. validateData rejects inputs that do not
 * strictly increase.
 */
package eltabex.gui;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;

/**
 * Edits the points of a ramp (FDS RAMP) in a table of input and value pairs, and the input the ramp follows when
 * there is a choice. The inputs must increase from row to row.
 */
class RampDlg extends guiDialog {
	private final guiComboBox<IRampInput> d_inputCB;
	private final guiTable d_table;
	private final String d_fLabel;
	private final int d_fUnitType;
	/**
	 * Unit of the first column as last set by setInput; it is null until the first call, so that
	 * call has no earlier unit to read the values in.
	 */
	private Unit<?> d_tUnit;

	/**
	 * @param inputs
	 *            the inputs the ramp may follow.
	 * @param fLabel
	 *            the name of the values.
	 */
	RampDlg(Window owner, String title, Collection<IRampInput> inputs, String fLabel, int fUnitType) {
		super(owner, title, OK | CANCEL);
		d_fLabel = fLabel;
		d_fUnitType = fUnitType;
		d_inputCB = new guiComboBox<>(inputs);
		d_table = guiTableUtil.fixedColumnTable(new String[] { "", "" },
				new Class<?>[] { UnitDouble.class, UnitDouble.class });
		d_table.setNullValuesAllowed(false);
		d_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Also fires when load selects the ramp's input, so the table is relabelled before load
		// replaces the rows.
		d_inputCB.addItemListener(e -> setInput((IRampInput) d_inputCB.getSelectedItem()));

		GridBagHelper h = new GridBagHelper(getDialogPane());
		// With one input the combo box is not laid out, but save still reads its selection.
		if (inputs.size() > 1)
			h.addRow(Intl.intl("Input:"), d_inputCB, 1.0);
		h.addRow(new guiTableEditor(d_table, 10), new double[] { 1, 1 }, GridBagHelper.REMAINING);
		h.finalizeRows();
		setInput((IRampInput) d_inputCB.getSelectedItem());
	}

	/** Shows the points in the units of the new input, keeping their numbers. */
	private void setInput(IRampInput input) {
		Unit<?> fUnit = unit(d_fUnitType);
		Unit<?> tUnit = unit(input.getUnitType());
		TableModel m = d_table.getModel();
		// The number is read in the old unit and kept as is in the new one: 60 under seconds
		// becomes 60 under the new unit.
		if (d_tUnit != null)
			for (int r = 0; r < m.getRowCount(); r++)
				if (m.getValueAt(r, 0) != null)
					m.setValueAt(new UnitDouble(((UnitDouble) m.getValueAt(r, 0)).getValue(d_tUnit), tUnit), r, 0);
		d_tUnit = tUnit;
		d_table.getColumnModel().getColumn(0).setHeaderValue(input.getName() + " (" + tUnit + ")");
		d_table.getColumnModel().getColumn(1).setHeaderValue(d_fLabel + " (" + fUnit + ")");
		d_table.getColumnModel().getColumn(0).setCellEditor(new guiTable.UnitDoubleEditor(tUnit));
		d_table.getColumnModel().getColumn(1).setCellEditor(new guiTable.UnitDoubleEditor(fUnit));
		d_table.getTableHeader().repaint();
	}

	private static Unit<?> unit(int unitType) {
		return EltaBex.getApp().getUnitSystem().getUnit(unitType);
	}

	void load(Ramp ramp) {
		if (ramp.getInput() != null) {
			boolean listed = false;
			for (int i = 0; i < d_inputCB.getItemCount(); i++)
				listed |= d_inputCB.getItemAt(i).equals(ramp.getInput());
			if (!listed)
				d_inputCB.addItem(ramp.getInput());
			d_inputCB.setSelectedItem(ramp.getInput());
		}
		DefaultTableModel m = (DefaultTableModel) d_table.getModel();
		// Clears the old rows so only the ramp's records remain.
		m.setRowCount(0);
		for (Ramp.Entry e : ramp.getRecords())
			m.addRow(new Object[] { e.t, e.f });
	}

	Ramp save() {
		List<Ramp.Entry> entries = new ArrayList<>();
		TableModel m = d_table.getModel();
		// Rows missing either value are left out of the saved ramp.
		for (int r = 0; r < m.getRowCount(); r++)
			if (m.getValueAt(r, 0) != null && m.getValueAt(r, 1) != null)
				entries.add(new Ramp.Entry((UnitDouble) m.getValueAt(r, 0), (UnitDouble) m.getValueAt(r, 1)));
		return new Ramp(entries, (IRampInput) d_inputCB.getSelectedItem(), d_fUnitType);
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		if (!super.validateData(showMsg, focus))
			return false;
		TableModel m = d_table.getModel();
		// Starts at row 1 so each row is compared with the one before it; with zero or one row,
		// the check passes. For inputs 0, 10, 10, it fails at row 2, which is then selected when
		// focus is true.
		for (int r = 1; r < m.getRowCount(); r++)
			if (((UnitDouble) m.getValueAt(r, 0)).getValue(d_tUnit) <= ((UnitDouble) m.getValueAt(r - 1, 0))
					.getValue(d_tUnit)) {
				if (showMsg)
					showInvalidEntryMessage(this, Intl.intl("The inputs of the ramp must increase from row to row."));
				if (focus)
					d_table.changeSelection(r, 0, false, false);
				return false;
			}
		return true;
	}
}
