package eltabex.legacy_2012_1.thunderheadeng.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import eltabex.legacy_2012_1.thunderheadeng.gui.ContextMenuListener;

/**
 * The row header for a guiTable.  Displays a column that adjusts to the
 * size of the row set. 
 */
public class guiRowHeader extends JTable
{
	private guiTable	d_mainTable;
	private TableColumn		d_column;
	private Dimension d_size;
	private TableColumnModel d_columnModel;
    private final RowHeaderSelectionListener d_rowHeaderSelList;
    private final MainTableSelectionListener d_mainTableSelList;
	
	public guiRowHeader(guiTable mainTable) {
		// Constructor.
		super();
		
		// Set while d_mainTable is still null. guiRowHeaderModel reports 0 rows until it is
		// assigned.
		setModel(new guiRowHeaderModel());
		d_mainTable = mainTable;
		// This instance is reused and resized by getPreferredScrollableViewportSize.
		d_size = new Dimension(getColumn().getPreferredWidth(), getRowHeight());
		// The header stops listening to its own model. Its row count is read from d_mainTable on
		// each call instead.
		getModel().removeTableModelListener(this);
        
		setDefaultRenderer(Object.class, getTableHeader().getDefaultRenderer());
        // Delegates to the table header's renderer on every call, so header cells look like column
        // headers.
        setDefaultRenderer(Object.class, new TableCellRenderer()  {
            /**
             * Renders the row header cell using the table header's renderer,
             * with a small left inset and the header's enabled state.
             */
            public Component getTableCellRendererComponent(
                  final JTable table,
                  final Object value,
                  final boolean isSelected,
                  final boolean hasFocus,
                  final int row,
                  final int column) {
               final JComponent c = (JComponent) getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               // Gives a 3-pixel left inset.
               c.setBorder(new EmptyBorder(0, 3, 0, 0));
               // Greys the cell when the row header is disabled.
               c.setEnabled(isEnabled());
               return c;
        }
        });
        
		// Stops any edit in progress in the main table when the header gains focus, before the
		// header changes the selection.
		addFocusListener(new FocusAdapter() {
			public void focusGained(final FocusEvent focusEvent) {
				final TableCellEditor tce = d_mainTable.getCellEditor();
				if(tce != null)
					tce.stopCellEditing();
			}
		});
        // Mouse events on the header go to a ContextMenuListener built for the main table.
        addMouseListener(new ContextMenuListener(d_mainTable));
        d_rowHeaderSelList = new RowHeaderSelectionListener();
        d_mainTableSelList = new MainTableSelectionListener();
        // Both row and column selection of each table are watched. Each listener class detaches
        // the other while it updates, so the two never trigger each other in a loop.
        getSelectionModel().addListSelectionListener(d_rowHeaderSelList);
        getColumnModel().getSelectionModel().addListSelectionListener(d_rowHeaderSelList);
        mainTable.getSelectionModel().addListSelectionListener(d_mainTableSelList);
        mainTable.getColumnModel().getSelectionModel().addListSelectionListener(d_mainTableSelList);
	}

    /**
     * Called when the data in the table model changes.
     *
     *@param  e  The table model event.
     */
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
	}
	
    /**
     * Determines if this component can have the focus.
     *
     * This is so that we never accidentally put the focus here.
     *
     *@return    False.
     */
	public boolean isFocusable() {
		return false;
	}
	
	private TableColumn getColumn() {
		if(d_column == null)
			d_column = new guiRowHeaderColumn();
		return d_column;
	}
	
    /**
     *  Returns the <code>TableColumnModel</code> that contains all column
     *  information of this table
     *
     *@return    The ColumnModel value
     *@see       TableColumnModel
     */
    public TableColumnModel getColumnModel() {
        // Created on first call and then reused. Every column index maps to the single header
        // column.
        if(d_columnModel == null) {
		d_columnModel = new DefaultTableColumnModel() {
			public TableColumn getColumn(int colId) {
				return guiRowHeader.this.getColumn();
			}
		};
        }
	return d_columnModel;
	}

    /**
     * Returns the preferred size of the viewport for this table, taking into
     * account the column width (which changes depending on how many cells it
     * has.)
     *
     *@return    The preferredScrollableViewportSize value
     */
    public Dimension getPreferredScrollableViewportSize() {
	// Updates d_size in place and returns the same instance each time. The width follows the digit
	// count of the row labels.
	d_size.setSize(getColumn().getWidth(), getRowHeight());
		return d_size;
	}

    protected boolean processKeyBinding(final KeyStroke stroke, final KeyEvent evt, final int condition,
                final boolean pressed) {
        // A Delete press removes the main table's selected rows and returns focus there. Consuming
        // the event and returning true keeps other bindings from handling it.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE && pressed
                    && !stroke.isOnKeyRelease()) {
           System.out.println("Delete.");
           d_mainTable.removeSelectedRows();
           d_mainTable.requestFocus();
           evt.consume();
           return true;
        }
        return super.processKeyBinding(stroke, evt, condition, pressed);
    }

    /**
     * The single column shown by the header.
     */
    class guiRowHeaderColumn extends TableColumn {
        private TableCellRenderer       d_cellRenderer;
        private Component d_componentRenderer;
        
        public guiRowHeaderColumn() {
            d_componentRenderer = new JButton();
            
            d_cellRenderer = new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus, int
                    row, int column)
                {
                    ((JButton)d_componentRenderer).add(new JLabel(
                        Integer.toString(row)));
                    return d_componentRenderer;
                }
            };
        }
	
        /**
         * Returns the width of the column.  This is sizable based on the
         * number of digits in the row count.  A fixed width of 10 is returned
         * when no graphics context is available.
         *
         * @return int The width of the column.
         */
        public int getWidth() {
	   // getGraphics and getRowCount resolve to the enclosing guiRowHeader, since TableColumn has
	   // neither. The graphics are null until the header is displayed.
	   Graphics g = getGraphics();
           if(g != null) {
	       // If have adding rows, subtract one from the row count.
	       int rowCount = getRowCount();
	       // The add row shows "*" instead of a number, so it does not count toward the widest
	       // label. For 10 rows including the add row, the width is taken from "9" plus 8 pixels.
	       if(d_mainTable.canAddRow() && rowCount > 0)
                  rowCount--;
	       return (g.getFontMetrics().stringWidth(Integer.toString(rowCount)) + 8);
            } else
                return 10;
        }
	
    }
    
    class guiRowHeaderModel extends AbstractTableModel {
	/** Returns the number of rows in the associated table model. */
	public int getRowCount() {
	    // d_mainTable is null during construction, so the header reports no rows then.
	    if (d_mainTable == null) {
                return 0;
            } else {
                return d_mainTable.getRowCount();
            }
        }
	
	/** Returns one, as there is only one column in the header. */
	public int getColumnCount() {
            return 1;
        }
	
	public Object getValueAt(int row, int column) {
	    // Labels are 1-based, so row 0 shows 1, and the add row shows "*".
	    if(d_mainTable.isAddRow(row))
		return new String("*");
            else
                return new Integer(row+1);
        }
    }
    /**
     * Listens for changes to selection in the row header, and adjusts the main 
     * table selection to match.
     */
    private class RowHeaderSelectionListener implements ListSelectionListener {
        /**
         * Invoked when selection in the row header changes.  This method
         * selects the same rows in the main table, and highlights all columns.
         */
        public void valueChanged(ListSelectionEvent e) {
            // The main-table listener is detached first. Otherwise clearing and adding main
            // selections would fire it and wipe this header's selection mid-update.
            d_mainTable.getSelectionModel().removeListSelectionListener(d_mainTableSelList);
            d_mainTable.getColumnModel().getSelectionModel().removeListSelectionListener(d_mainTableSelList);
            d_mainTable.clearSelection();
            // select the same rows in the main table that are selected in the
            // row header
            int[] selectedRows = getSelectedRows();
            // Header rows map one to one onto main table rows, so each selected index is added as
            // a single-row interval.
            for (int i = 0; i < selectedRows.length; i++) {
                d_mainTable.addRowSelectionInterval(
                    selectedRows[i], selectedRows[i]);
            }
            // highlight all of the columns, as the row header is only concerned
            // with selecting rows.
            d_mainTable.setColumnSelectionInterval(0, d_mainTable.getColumnCount() -1); 
            // Reattached only after the whole selection is rebuilt.
            d_mainTable.getSelectionModel().addListSelectionListener(d_mainTableSelList);
            d_mainTable.getColumnModel().getSelectionModel().addListSelectionListener(d_mainTableSelList);

        }
    }
    /**
     * Listens for changes to selection in the main table, and clears the row
     * header selection.
     */
    private class MainTableSelectionListener implements ListSelectionListener {
        /**
         * Invoked when selection in the main table changes.  This method
         * clears the selection in the row header.
         */
        public void valueChanged(ListSelectionEvent e) {
            // The header listener is detached so that clearing the header selection does not feed
            // back into the main table.
            getSelectionModel().removeListSelectionListener(d_rowHeaderSelList);
            getColumnModel().getSelectionModel().removeListSelectionListener(d_rowHeaderSelList);
            clearSelection();
            getSelectionModel().addListSelectionListener(d_rowHeaderSelList);
            getColumnModel().getSelectionModel().addListSelectionListener(d_rowHeaderSelList);
        }
    }
}
