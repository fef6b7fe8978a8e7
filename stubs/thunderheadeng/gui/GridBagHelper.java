// Stand-in for the vendor library class thunderheadeng.gui.GridBagHelper (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lays a container out in rows on a GridBagLayout. A row is a list of cells: a String becomes a label, a Component
 * takes the next column, and what follows a component sets it up: an Integer is its column span (REMAINING: to the
 * end of the row), a Double its horizontal weight, a double[] its {x, y} weights, an int[] its {columns, rows}
 * span. Labels and buttons keep their size; other components fill their cells across.
 */
public class GridBagHelper {
	public static final int REMAINING = GridBagConstraints.REMAINDER;
	private static final int INDENT = 18;

	/** Space between columns and between rows, in pixels. */
	public int d_colSpace = 6, d_rowSpace = 6;

	private final Container d_cont;
	private int d_row, d_indent, d_cols;
	private boolean d_growsX, d_growsY;

	public GridBagHelper(Container c) {
		this(c, false);
	}

	/** @param border true to put the standard empty border around the rows. */
	public GridBagHelper(Container c, boolean border) {
		d_cont = c;
		if (!(c.getLayout() instanceof GridBagLayout))
			c.setLayout(new GridBagLayout());
		if (border)
			addBorder(12, 12, 12, 12);
	}

	/** Adds empty space around the rows. */
	public void addBorder(int top, int left, int bottom, int right) {
		if (d_cont instanceof JComponent) {
			JComponent jc = (JComponent) d_cont;
			jc.setBorder(BorderFactory.createCompoundBorder(jc.getBorder(),
					BorderFactory.createEmptyBorder(top, left, bottom, right)));
		}
	}

	/** Rows added after this start further right. */
	public void indent() {
		d_indent += INDENT;
	}

	public void unindent() {
		d_indent = Math.max(0, d_indent - INDENT);
	}

	public void addRow(Object... cells) {
		addRow(d_indent, cells);
	}

	/** Adds a row indented one step more than the current rows. */
	public void addIdentRow(Object... cells) {
		addRow(d_indent + INDENT, cells);
	}

	/** Adds a row holding only c, stretched across the whole width. */
	public void addFilledRow(Component c) {
		addRow(d_indent, new Object[] { c, 1.0, REMAINING });
	}

	private void addRow(int indent, Object[] cells) {
		Component comp = null;
		GridBagConstraints gc = null;
		int x = 0;
		for (Object cell : cells) {
			if (cell instanceof String)
				cell = new guiLabel((String) cell);
			if (cell instanceof Component) {
				place(comp, gc);
				comp = (Component) cell;
				gc = new GridBagConstraints();
				gc.gridx = x++;
				gc.gridy = d_row;
				gc.anchor = GridBagConstraints.WEST;
				gc.insets = new Insets(d_row > 0 ? d_rowSpace : 0, gc.gridx == 0 ? indent : d_colSpace, 0, 0);
			} else if (gc == null)
				throw new IllegalArgumentException("a row must start with a component");
			else if (cell instanceof Integer)
				x += span(gc, (Integer) cell);
			else if (cell instanceof Double)
				gc.weightx = (Double) cell;
			else if (cell instanceof double[]) {
				gc.weightx = ((double[]) cell)[0];
				gc.weighty = ((double[]) cell)[1];
			} else if (cell instanceof int[]) {
				x += span(gc, ((int[]) cell)[0]);
				gc.gridheight = Math.max(1, ((int[]) cell)[1]);
			} else
				throw new IllegalArgumentException("not a cell: " + cell);
		}
		place(comp, gc);
		d_cols = Math.max(d_cols, x);
		d_row++;
	}

	/** Sets the column span; returns the number of columns it adds. */
	private static int span(GridBagConstraints gc, int columns) {
		gc.gridwidth = columns;
		return columns > 0 ? columns - 1 : 0;
	}

	private void place(Component comp, GridBagConstraints gc) {
		if (comp == null)
			return;
		boolean keepSize = comp instanceof JLabel || comp instanceof AbstractButton;
		gc.fill = gc.weighty > 0 ? GridBagConstraints.BOTH
				: keepSize && gc.weightx == 0 ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		d_growsX |= gc.weightx > 0;
		d_growsY |= gc.weighty > 0;
		d_cont.add(comp, gc);
	}

	/** Ends the layout: the spare room goes below and right of the rows unless a cell takes it. */
	public void finalizeRows() {
		if (d_growsX && d_growsY)
			return;
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = d_cols;
		gc.gridy = d_row;
		gc.weightx = d_growsX ? 0 : 1;
		gc.weighty = d_growsY ? 0 : 1;
		d_cont.add(Box.createGlue(), gc);
	}
}
