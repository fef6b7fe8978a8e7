// Stand-in for the vendor library class thunderheadeng.gui.table.guiTable (not available): written from its callers.
package thunderheadeng.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jscience.physics.units.Unit;

import thunderheadeng.gui.guiField;
import thunderheadeng.units.UnitDouble;

/**
 * Table of the widget kit. Cells can be copied and pasted as tab-separated text (Ctrl+C, Ctrl+V); pasting past the
 * last row adds rows where the model allows it (guiDefaultTableModel). UnitDouble cells show their value in the unit
 * of the column's UnitDoubleEditor.
 */
public class guiTable extends JTable {

	/** Converts the values of a column to and from clipboard text. */
	public interface IClipboard {
		String copy(Object value);

		/** @return the value text stands for, or null if the column does not take it. */
		Object paste(String text);
	}

	private boolean d_nullValuesAllowed = true;
	private final Set<Integer> d_readOnlyCols = new HashSet<>();
	private final Map<Integer, String[]> d_options = new HashMap<>();
	private final Map<Integer, IClipboard> d_clipboards = new HashMap<>();

	/** @param selectionMode a ListSelectionModel selection mode. */
	public guiTable(TableModel model, int selectionMode) {
		super(model);
		setSelectionMode(selectionMode);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		setDefaultRenderer(UnitDouble.class, new UnitDoubleRenderer());
		getActionMap().put("copy", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		getActionMap().put("paste", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				paste();
			}
		});
	}

	/** @param allowed false to refuse empty (null) entries: such edits keep the old value. */
	public void setNullValuesAllowed(boolean allowed) {
		d_nullValuesAllowed = allowed;
	}

	public boolean isNullValuesAllowed() {
		return d_nullValuesAllowed;
	}

	/** Makes the cells of a column (model index) editable or read-only. */
	public void setColumnEditable(int col, boolean editable) {
		if (editable)
			d_readOnlyCols.remove(col);
		else
			d_readOnlyCols.add(col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return !d_readOnlyCols.contains(convertColumnIndexToModel(col)) && super.isCellEditable(row, col);
	}

	/** Restricts a column's entries to the given texts, chosen from a combo box. */
	public void setColumnOptions(int col, String[] options) {
		d_options.put(col, options.clone());
		getColumnModel().getColumn(convertColumnIndexToView(col)).setCellEditor(new DefaultCellEditor(new JComboBox<>(options)));
	}

	/** Sets how a column's values are copied and pasted. */
	public void setClipboard(int col, IClipboard clipboard) {
		d_clipboards.put(col, clipboard);
	}

	/**
	 * Refuses null values unless allowed; a cell beyond the table's rows or columns is written to the model as it
	 * is, for a guiDefaultTableModel to add the rows or drop the value.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		if (value == null && !d_nullValuesAllowed)
			return;
		if (row >= getRowCount() || col >= getColumnCount())
			getModel().setValueAt(value, row, col);
		else
			super.setValueAt(value, row, col);
	}

	/** Sizes the columns to their contents. */
	public void autoSizeColumns(int maxWidth) {
		autoSizeColumns(true, maxWidth);
	}

	/**
	 * Sets each column's preferred width to the widest of its cells (and its header if withHeader), at most maxWidth.
	 * 
	 * @return the sum of the widths.
	 */
	public int autoSizeColumns(boolean withHeader, int maxWidth) {
		int total = 0;
		for (int c = 0; c < getColumnCount(); c++) {
			TableColumn col = getColumnModel().getColumn(c);
			int w = 0;
			if (withHeader && getTableHeader() != null) {
				var hr = col.getHeaderRenderer() != null ? col.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
				w = hr.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
			}
			for (int r = 0; r < getRowCount(); r++)
				w = Math.max(w, prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
			w = Math.min(maxWidth, w + 2 * getIntercellSpacing().width + 4);
			col.setPreferredWidth(w);
			total += w;
		}
		return total;
	}

	/** Puts the selected cells on the clipboard, a line per row, tab between cells. */
	public void copy() {
		int[] rows = getSelectedRows();
		int[] cols = getColumnSelectionAllowed() ? getSelectedColumns() : new int[getColumnCount()];
		if (!getColumnSelectionAllowed())
			Arrays.setAll(cols, i -> i);
		if (rows.length == 0 || cols.length == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (int r : rows) {
			for (int i = 0; i < cols.length; i++)
				sb.append(i > 0 ? "\t" : "").append(toText(getValueAt(r, cols[i]), r, cols[i]));
			sb.append('\n');
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
	}

	/** Pastes tab-separated text from the clipboard, from the first selected cell on. */
	public void paste() {
		String text;
		try {
			text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return;
		}
		if (isEditing() && !getCellEditor().stopCellEditing())
			return;
		int row0 = Math.max(0, getSelectedRow()), col0 = Math.max(0, getSelectedColumn());
		List<String> lines = Arrays.asList(text.split("\r?\n"));
		for (int i = 0; i < lines.size(); i++) {
			String[] cells = lines.get(i).split("\t", -1);
			for (int j = 0; j < cells.length && col0 + j < getColumnCount(); j++) {
				int r = row0 + i, c = col0 + j;
				if (r >= getRowCount() && !(getModel() instanceof guiDefaultTableModel))
					return;
				Object v = fromText(cells[j].trim(), r, c);
				if (v != null && (r >= getRowCount() || isCellEditable(r, c)))
					setValueAt(v, r, c);
			}
		}
	}

	private String toText(Object v, int row, int col) {
		IClipboard cb = d_clipboards.get(convertColumnIndexToModel(col));
		if (v == null)
			return "";
		if (cb != null)
			return cb.copy(v);
		if (v instanceof UnitDouble)
			return guiField.format(((UnitDouble) v).getValue(unitOf(row, col, (UnitDouble) v)));
		return v instanceof Number ? guiField.format(((Number) v).doubleValue()) : v.toString();
	}

	/** @return the value text stands for in the cell, or null if the cell cannot take it. */
	private Object fromText(String text, int row, int col) {
		int mc = convertColumnIndexToModel(col);
		if (d_clipboards.containsKey(mc))
			return d_clipboards.get(mc).paste(text);
		if (d_options.containsKey(mc))
			return Arrays.asList(d_options.get(mc)).contains(text) ? text : null;
		Class<?> type = getColumnClass(col);
		if (type == String.class || type == Object.class)
			return text;
		if (type == Boolean.class)
			return Boolean.valueOf(text);
		Double d = guiField.parse(text);
		if (d == null)
			return null;
		if (type == Integer.class)
			return d == Math.rint(d) ? Integer.valueOf(d.intValue()) : null;
		if (type == Double.class || type == Number.class)
			return d;
		TableCellEditor e = getCellEditor(row, col);
		if (type == UnitDouble.class && e instanceof UnitDoubleEditor)
			return new UnitDouble(d, ((UnitDoubleEditor) e).d_unit);
		return null;
	}

	private Unit<?> unitOf(int row, int col, UnitDouble v) {
		TableCellEditor e = getCellEditor(row, col);
		return e instanceof UnitDoubleEditor ? ((UnitDoubleEditor) e).d_unit : v.getUnit();
	}

	/** Shows a UnitDouble in the unit of the cell's UnitDoubleEditor (or its own), with the unit's symbol. */
	private class UnitDoubleRenderer extends DefaultTableCellRenderer {
		UnitDoubleRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
				int row, int col) {
			String text = "";
			if (value instanceof UnitDouble) {
				Unit<?> u = unitOf(row, col, (UnitDouble) value);
				text = (guiField.format(((UnitDouble) value).getValue(u)) + " " + u).trim();
			}
			return super.getTableCellRendererComponent(table, text, selected, focus, row, col);
		}
	}

	/** Edits a UnitDouble cell as a number in the given unit; an empty entry is null. */
	public static class UnitDoubleEditor extends DefaultCellEditor {
		private final Unit<?> d_unit;

		public UnitDoubleEditor(Unit<?> unit) {
			super(new JTextField());
			d_unit = unit;
			((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {
			String text = value instanceof UnitDouble ? guiField.format(((UnitDouble) value).getValue(d_unit)) : "";
			JComponent c = (JComponent) super.getTableCellEditorComponent(table, text, selected, row, col);
			c.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			return c;
		}

		@Override
		public Object getCellEditorValue() {
			Double d = guiField.parse((String) super.getCellEditorValue());
			return d == null ? null : new UnitDouble(d, d_unit);
		}

		/** Refuses to stop on an entry that is neither empty nor a number (the cell keeps a red border). */
		@Override
		public boolean stopCellEditing() {
			String text = ((String) super.getCellEditorValue()).trim();
			if (!text.isEmpty() && guiField.parse(text) == null) {
				((JComponent) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
				return false;
			}
			return super.stopCellEditing();
		}
	}
}
