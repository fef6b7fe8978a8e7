// Stand-in for the vendor library class thunderheadeng.util.WarningReport (not available): written from its callers.
package thunderheadeng.util;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Collects the warnings of a task (an import, a conversion) and shows them to the user as a table.
 */
public class WarningReport<T extends Warning> {
	private final Class<T> d_type;
	private final Class<?>[] d_colTypes;
	private final String[] d_colNames;
	private final int d_sortCol;
	private final List<T> d_warnings = new ArrayList<T>();

	/**
	 * @param type the class of the warnings collected.
	 * @param colTypes the classes of the warnings' information columns (see {@link Warning#getWarningInfoTypes()}).
	 * @param colNames the column titles.
	 * @param sortCol the column the table is first sorted by, or -1 to keep the order the warnings came in.
	 */
	public WarningReport(Class<T> type, Class<?>[] colTypes, String[] colNames, int sortCol) {
		d_type = type;
		d_colTypes = colTypes;
		d_colNames = colNames;
		d_sortCol = sortCol;
	}

	public void addWarning(T warning) {
		d_warnings.add(d_type.cast(warning));
	}

	public List<T> getWarnings() {
		return Collections.unmodifiableList(d_warnings);
	}

	/**
	 * Shows the warnings, if there are any.
	 * @param print true to print them to the standard error stream (batch runs, tests); false to show them in a
	 * dialog (printed instead when there is no display).
	 */
	public void showWarnings(boolean print) {
		if (d_warnings.isEmpty())
			return;
		if (print || GraphicsEnvironment.isHeadless()) {
			for (T w : d_warnings)
				System.err.println(w);
			return;
		}
		JTable table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return d_warnings.size();
			}

			public int getColumnCount() {
				return d_colNames.length;
			}

			public String getColumnName(int col) {
				return d_colNames[col];
			}

			public Class<?> getColumnClass(int col) {
				return d_colTypes[col];
			}

			/** A text with markup (<code>&lt;b&gt;</code>) is shown as HTML. */
			public Object getValueAt(int row, int col) {
				Object v = d_warnings.get(row).getInfo(col);
				return v instanceof String && ((String) v).matches("(?s).*</?[a-z]+>.*") ? "<html>" + v : v;
			}
		});
		table.setAutoCreateRowSorter(true);
		if (d_sortCol >= 0)
			table.getRowSorter().toggleSortOrder(d_sortCol);
		JOptionPane.showMessageDialog(null, new JScrollPane(table), "Warnings", JOptionPane.WARNING_MESSAGE);
	}
}
