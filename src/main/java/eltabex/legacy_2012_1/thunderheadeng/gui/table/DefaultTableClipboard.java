package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Copies a table's selected cells to the system clipboard as tab-separated lines, and pastes such text into a
 * table from its first selected cell on (the table's model grows where it allows). Subclasses restrict what is
 * pasted by overriding {@link #pasteObject}.
 */
public class DefaultTableClipboard {
	/** Puts the selected cells on the clipboard, a line per row, tab between cells. */
	public void copy(guiTable table) {
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (cols.length == 0 || !table.getColumnSelectionAllowed()) {
			cols = new int[table.getColumnCount()];
			for (int i = 0; i < cols.length; i++)
				cols[i] = i;
		}
		StringBuilder sb = new StringBuilder();
		for (int r : rows) {
			if (table.isAddRow(r))
				continue;
			for (int i = 0; i < cols.length; i++) {
				Object v = table.getValueAt(r, cols[i]);
				sb.append(i > 0 ? "\t" : "").append(v == null ? "" : v.toString());
			}
			sb.append('\n');
		}
		getClipboard().setContents(new StringSelection(sb.toString()), null);
	}

	/** Pastes the clipboard's text; returns false if it holds none. */
	public boolean paste(guiTable table) {
		String text;
		try {
			text = (String) getClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return false;
		}
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		int row0 = Math.max(0, table.getSelectedRow());
		int col0 = Math.max(0, table.getSelectedColumn());
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length; j++)
				pasteObject(table, cells[j], row0 + i, col0 + j);
		}
		return true;
	}

	/**
	 * Sets one pasted value in the cell (row, column) of the table.
	 * 
	 * @return true if the value was taken.
	 */
	public boolean pasteObject(guiTable table, Object obj, int row, int column) {
		table.setValueAt(obj, row, column);
		return true;
	}

	private static Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}
}
