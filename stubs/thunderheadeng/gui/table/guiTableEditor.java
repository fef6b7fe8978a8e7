// Stand-in for the vendor library class thunderheadeng.gui.table.guiTableEditor (not available): written from its callers.
package thunderheadeng.gui.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * A guiTable in a scroll pane, with Add, Insert and Delete row buttons when its model is a guiDefaultTableModel
 * that can add rows. A change of the table's data marks it (and the enclosing guiPanel) modified; validateData ends
 * the current edit and, if the table refuses null values, checks that no cell is empty.
 */
public class guiTableEditor extends guiPanel {
	private final guiTable d_table;

	/** @param visibleRows the number of rows the scroll pane shows (0: the table's default height). */
	public guiTableEditor(guiTable table, int visibleRows) {
		super(new BorderLayout());
		d_table = table;
		if (visibleRows > 0)
			table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width,
					visibleRows * table.getRowHeight()));
		add(new JScrollPane(table), BorderLayout.CENTER);
		TableModel model = table.getModel();
		model.addTableModelListener(e -> setModified(true));
		if (model instanceof guiDefaultTableModel && ((guiDefaultTableModel) model).canAddRows()) {
			guiDefaultTableModel m = (guiDefaultTableModel) model;
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
			buttons.add(button("Add Row", () -> insertRow(m, m.getRowCount())));
			buttons.add(button("Insert Row", () -> insertRow(m, Math.max(0, table.getSelectedRow()))));
			buttons.add(button("Delete Rows", () -> {
				int[] rows = table.getSelectedRows();
				for (int i = rows.length - 1; i >= 0; i--)
					m.removeRow(table.convertRowIndexToModel(rows[i]));
			}));
			add(buttons, BorderLayout.SOUTH);
		}
	}

	private JButton button(String text, Runnable action) {
		JButton b = new JButton(text);
		b.addActionListener(e -> {
			if (!d_table.isEditing() || d_table.getCellEditor().stopCellEditing())
				action.run();
		});
		return b;
	}

	private void insertRow(guiDefaultTableModel m, int row) {
		m.insertRow(row, new Object[m.getColumnCount()]);
		if (row < m.getRowCount())
			d_table.setRowSelectionInterval(row, row);
	}

	public guiTable getTable() {
		return d_table;
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		if (d_table.isEditing() && !d_table.getCellEditor().stopCellEditing()) {
			if (showMsg)
				guiDialog.showInvalidEntryMessage(this, "Please correct the entry being edited.");
			return false;
		}
		if (!d_table.isNullValuesAllowed())
			for (int r = 0; r < d_table.getRowCount(); r++)
				for (int c = 0; c < d_table.getColumnCount(); c++)
					if (d_table.getValueAt(r, c) == null) {
						if (showMsg)
							guiDialog.showInvalidEntryMessage(this, "Please fill in every cell of the table.");
						if (focus) {
							d_table.changeSelection(r, c, false, false);
							d_table.requestFocusInWindow();
						}
						return false;
					}
		return super.validateData(showMsg, focus);
	}
}
