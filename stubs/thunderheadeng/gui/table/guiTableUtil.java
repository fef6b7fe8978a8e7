// Stand-in for the vendor library class thunderheadeng.gui.table.guiTableUtil (not available): written from its callers.
package thunderheadeng.gui.table;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import thunderheadeng.units.UnitDouble;

/** Helpers for the kit's tables. */
public class guiTableUtil {
	private guiTableUtil() {
	}

	/**
	 * @return an empty table with the given columns (headers and value classes) that grows rows without limit and
	 *         keeps its columns.
	 */
	public static guiTable fixedColumnTable(String[] headers, Class<?>[] classes) {
		guiDefaultTableModel model = new guiDefaultTableModel(0, headers.length, true, Integer.MAX_VALUE, false,
				headers.length);
		model.setColumnIdentifiers(headers);
		for (int c = 0; c < classes.length; c++)
			model.setColumnClass(c, classes[c]);
		return new guiTable(model, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/** @return the cell's number (a UnitDouble in its own unit, a text parsed), or NaN if it holds none. */
	public static double getDouble(TableModel model, int row, int col) {
		Object v = model.getValueAt(row, col);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		if (v instanceof UnitDouble)
			return ((UnitDouble) v).getValueNoUnit();
		try {
			return v == null ? Double.NaN : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
