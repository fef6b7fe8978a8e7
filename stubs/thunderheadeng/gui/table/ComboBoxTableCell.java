// Stand-in for the vendor library class thunderheadeng.gui.table.ComboBoxTableCell (not available): written from its callers.
package thunderheadeng.gui.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/** Renders and edits the cells of a column with a combo box, showing each value as the combo box's renderer does. */
public class ComboBoxTableCell extends DefaultCellEditor implements TableCellRenderer {
	private final JComboBox<?> d_combo;
	private final JList<Object> d_list = new JList<>();

	public ComboBoxTableCell(JComboBox<?> combo) {
		super(combo);
		d_combo = combo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
			int row, int col) {
		d_list.setFont(table.getFont());
		d_list.setBackground(table.getBackground());
		d_list.setForeground(table.getForeground());
		d_list.setSelectionBackground(table.getSelectionBackground());
		d_list.setSelectionForeground(table.getSelectionForeground());
		ListCellRenderer<Object> r = (ListCellRenderer<Object>) d_combo.getRenderer();
		return r.getListCellRendererComponent(d_list, value, row, selected, focus);
	}
}
