package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.gui.ContextMenuModel;

import thunderheadeng.gui.table.guiDefaultTableModel;

/**
 * Table of the 2012 widget kit: cells are copied and pasted through a {@link DefaultTableClipboard}, and with
 * {@link #ADD_ROW} the table shows an empty row after the model's rows where a new row is entered.
 */
public class guiTable extends JTable implements ContextMenuModel {
	/** Flag: show a row for adding rows after the last row. */
	public static final int ADD_ROW = 1;

	private final int d_flags;
	private DefaultTableClipboard d_clipboard = new DefaultTableClipboard();

	public guiTable(TableModel model, int flags) {
		super(model);
		d_flags = flags;
	}

	public void setClipboard(DefaultTableClipboard clipboard) {
		d_clipboard = clipboard;
	}

	/** @return true if rows can be added by entering values in the add row. */
	public boolean canAddRow() {
		return (d_flags & ADD_ROW) != 0 && getModel() instanceof guiDefaultTableModel
				&& ((guiDefaultTableModel) getModel()).canAddRows();
	}

	/** @return true if row is the add row (the empty row after the model's rows). */
	public boolean isAddRow(int row) {
		return canAddRow() && row == getModel().getRowCount();
	}

	@Override
	public int getRowCount() {
		return getModel() == null ? 0 : getModel().getRowCount() + (canAddRow() ? 1 : 0);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return isAddRow(row) ? null : super.getValueAt(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isAddRow(row) || super.isCellEditable(row, column);
	}

	/** Sets the value; a value set past the last row or column grows the model where it allows. */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (row < getModel().getRowCount() && column < getColumnCount())
			super.setValueAt(value, row, column);
		else
			getModel().setValueAt(value, row, column < getColumnCount() ? convertColumnIndexToModel(column) : column);
	}

	public void copy() {
		d_clipboard.copy(this);
	}

	public void paste() {
		d_clipboard.paste(this);
	}

	/** Removes the selected rows (but never the add row) from the model. */
	public void removeSelectedRows() {
		if (!(getModel() instanceof DefaultTableModel))
			return;
		if (isEditing())
			getCellEditor().cancelCellEditing();
		int[] rows = getSelectedRows();
		Arrays.sort(rows);
		for (int i = rows.length - 1; i >= 0; i--)
			if (!isAddRow(rows[i]))
				((DefaultTableModel) getModel()).removeRow(convertRowIndexToModel(rows[i]));
		clearSelection();
	}

	@Override
	public JPopupMenu getContextMenu(MouseEvent evt) {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new AbstractAction(Intl.intl("Copy")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		menu.add(new AbstractAction(Intl.intl("Paste")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				paste();
			}
		});
		menu.add(new AbstractAction(Intl.intl("Delete Rows")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeSelectedRows();
			}
		});
		return menu;
	}
}
