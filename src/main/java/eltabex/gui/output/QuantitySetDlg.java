/*
 * Lets the user tick which quantities a measurement set outputs, with an optional cap on how many
 * and a velocity sign choice. The inner table model lists every quantity for the set's output
 * type, object quantities first and static ones after, and keeps one boolean per row plus a map
 * from quantity to row. The constructor lays out the table, the counter label and, only when
 * velocity is one of the rows, the sign combo, then calls loadValues to copy the set's current
 * quantities into the flags. Each flag change fires a model event that refreshes the counter and
 * the combo; saveValues writes the ticked rows and the sign back in one undoable task.
 */
package eltabex.gui.output;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.output.AMeasurementSet;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.quantity.VelocitySign;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.TeciProps;

/**
 * The measurement set changes only inside the task built by saveValues; loadValues, validateData
 * and table edits only read it, so the dialog can be closed without touching the set.
 */
public class QuantitySetDlg extends guiDialog {

    private final AMeasurementSet d_measurementSet;
    private final MeasurementTableModel d_model;
    private final guiTable d_tEnabledQuantities;
    private final JScrollPane d_spEnabledQuantities;
    private final JButton d_bClearSelection;
    private final guiLabel d_lNumberQuansChosen;
    private final guiLabel d_velSignLbl;
    private final guiComboBox<VelocitySign> d_velSignCB;
    /**
     * Upper bound on ticked rows; Integer.MAX_VALUE counts as no limit, and the separator title
     * and the counter label then leave the maximum out.
     */
    private final int d_maxQuantities;
    /**
     * Preference entries whose keys store the dialog's width and height, read at the end of the
     * constructor and written back when doModal returns.
     */
    private final TeciProps.Prop<Integer> d_prefSizeX, d_prefSizeY;

    // - CONSTRUCTOR -----------------------------------------------------------

    public QuantitySetDlg( JFrame owner, String title, AMeasurementSet msrSet,
            int maxQuantities, TeciProps.Prop<Integer> prefSizeX,
            TeciProps.Prop<Integer> prefSizeY ) {

        super( owner, title, 9 );

        d_measurementSet = msrSet;
        d_maxQuantities = maxQuantities;
        d_prefSizeX = prefSizeX;
        d_prefSizeY = prefSizeY;

        guiPanel pa = getDialogPane();
        pa.setLayout( new GridBagLayout() );

        //  Create Enabled measurements table

        d_model = new MeasurementTableModel( d_measurementSet.getOutputType() );
        d_tEnabledQuantities = new guiTable( d_model, 0 );
        d_tEnabledQuantities.setCellSelectionEnabled( false );
        d_tEnabledQuantities.setShowVerticalLines( false );
        d_spEnabledQuantities = new JScrollPane( d_tEnabledQuantities );

        // Clear Selection button

        d_bClearSelection = new JButton( Intl.intl( "Clear Selection" ) );
        d_bClearSelection.addActionListener( new ClearSelectionListener() );


        // Quantities Separator

        String sepTitle;
        // Example: with maxQuantities 5 the title reads "Quantities to Output (Choose no more than
        // 5)", while Integer.MAX_VALUE gives the plain title.
        if( maxQuantities < Integer.MAX_VALUE ) {
            sepTitle = String.format( Intl.intl(
                "Quantities to Output (Choose no more than %d)" ),
                d_maxQuantities );
        }
        else {
            sepTitle = String.format( Intl.intl( "Quantities to Output" ) );
        }

        TitleSeparator quSep = new TitleSeparator( sepTitle );

        // Num Quans Desc

        d_lNumberQuansChosen = new guiLabel( Intl.intl( "0 Quantities Chosen" ) );
        d_lNumberQuansChosen.setForeground( Color.BLUE );

        // size the columns; the checkbox column is kept at its preferred width

        d_tEnabledQuantities.autoSizeColumns( true, 200 );

        // Capping column 0 at its preferred width after auto-sizing keeps the checkbox column
        // narrow, leaving any extra width to the description column.
        TableColumn cl = d_tEnabledQuantities.getColumnModel().
            getColumn( 0 );
        cl.setMaxWidth( cl.getPreferredWidth() );

        // Velocity Sign

        d_velSignLbl = new guiLabel( Intl.intl( "Velocity Sign:" ) );
        d_velSignCB = new guiComboBox<>(VelocitySign.values());
        d_velSignLbl.setToolTipText( "PLOT3D_VELO_INDEX" );

        // Layout

        int row = 0;

        // row is incremented after each full-width band, so the separator, table, counter panel
        // and optional velocity row stack in that order.
        GridBagUtil.add( pa, quSep, 0, row++,
            10, 1,
            0, 6, 6, 12 );

        // Only the table gets weights of 1.0 in both directions, so it alone grows vertically when
        // the dialog is resized.
        GridBagUtil.add( pa, d_spEnabledQuantities, 0, row++,
            10, 1,
            0, 18, 6, 12,
            GridBagConstraints.BOTH, 1.0, 1.0, GridBagConstraints.WEST );

        JPanel paLower = new JPanel( new FlowLayout( FlowLayout.LEFT, 12, 0 ) );
        paLower.add( d_lNumberQuansChosen );
        paLower.add( d_bClearSelection );

        GridBagUtil.add( pa, paLower, 0, row++,
            10, 1,
            0, 12, 6, 12,
            GridBagConstraints.NONE, 1.0, 0.0, GridBagConstraints.CENTER );

        // sign of velocity - Vector command

        if( d_model.d_ixMap.containsKey( Quantity.VELOCITY.create() ) ) {
            // The velocity sign controls are only laid out when velocity is an available row;
            // otherwise they are built but never shown, and updateVelSign leaves them alone.
            GridBagUtil.add( pa, d_velSignLbl, 0, row,
                1, 1,
                0, 12, 6, 12,
                GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST );

            GridBagUtil.add( pa, d_velSignCB, 1, row++,
                1, 1,
                0, 0, 6, 12,
                GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST );
        }

        // Layout Done

        loadValues();

        // Every tick change in column 0 reaches here through fireTableCellUpdated, keeping the
        // counter and the velocity controls in step with the table.
        d_model.addTableModelListener( new TableModelListener() {
            @Override
            public void tableChanged( TableModelEvent event ) {
                updateNumQuansSelected();
                updateVelSign();
            }
        } );

        // adjust the size of the dialog box

        setResizable( true );
        setMinimumSizeEnabled( true );
        // Restores the size stored under these keys by an earlier doModal of a dialog using the
        // same preference entries.
        loadPreferredSize( d_prefSizeX.key.toString(),
            d_prefSizeY.key.toString() );
    }

    // - OVERRIDES -------------------------------------------------------------

     protected String getTaskDesc() {

        // Label under which saveValues registers its undoable task with the task manager.
        return( Intl.intl( "Save Quantities" ) );
     }

    @Override
    public int doModal() {

        // The size is saved after the modal loop returns, whatever ended it, so the next dialog
        // built with the same keys reopens at this size.
        int result = super.doModal();
        savePreferredSize( d_prefSizeX.key.toString(),
            d_prefSizeY.key.toString() );
        return result;
    }

    @Override
    public boolean validateData( boolean showMessageBox,
            boolean positionCursor ) {

        // Example: with a maximum of 3 and 4 rows ticked the error box is shown and false is
        // returned without running the base validation; at 3 or fewer the base class decides.
        if( countSelQuantities() > d_maxQuantities ) {

            JOptionPane.showMessageDialog( this,
                String.format( Intl.intl(
                "Please choose no more than %d quantities." ),
                d_maxQuantities ), Intl.intl( "Error" ), JOptionPane.ERROR_MESSAGE );

            return( false );
        }
        else {
            return( super.validateData( showMessageBox, positionCursor ) );
        }
    }

    /**
     * Only sets flags to true for the set's quantities, then refreshes the counter and the
     * velocity controls to match.
     */
    public void loadValues() {

        d_model.loadValues( d_measurementSet.getQuantities() );

        // The stored sign is only shown when the set already outputs velocity.
        if( d_measurementSet.getQuantities().contains( Quantity.VELOCITY.create() ) ) {
            d_velSignCB.setSelectedItem( d_measurementSet.getVelocitySign() );
        }

        // The model's loadValues writes the flags directly without firing events, so the listener
        // never sees the load and these refreshes have to be called here.
        updateNumQuansSelected();
        updateVelSign();
    }

    public void saveValues() {

        // The ticked rows are collected before the task runs, so the task applies them as they
        // stood at this call; the combo's sign, by contrast, is read inside run.
        final Collection<IQuantity> measurements = d_model.saveValues();

        EltaBex.getApp().getMediator().getTaskManager().exec( new AUndoableTask() {
            private List<IQuantity> d_oldMeasurements;
            private VelocitySign d_oldVelocitySign;

            @Override
            public void undo() {
                d_measurementSet.setQuantities( d_oldMeasurements );
                d_measurementSet.setVelocitySign( d_oldVelocitySign );
            }

            @Override
            public void run() {

                // The old quantities are copied into a new list before setQuantities, so undo
                // restores this snapshot rather than whatever the set's collection holds later.
                d_oldMeasurements = new ArrayList<>( d_measurementSet.getQuantities() );
                d_measurementSet.setQuantities( measurements );

                // The old sign is recorded even when it is not changed, so undo always puts back
                // the value it had before run.
                d_oldVelocitySign = d_measurementSet.getVelocitySign();
                // The check uses the just-saved quantities, so a sign picked while velocity is
                // unticked is not stored.
                if( d_measurementSet.getQuantities().contains( Quantity.VELOCITY.create() ) ) {
                    d_measurementSet.setVelocitySign( (VelocitySign)d_velSignCB.getSelectedItem() );
                }
            }
        }, getTaskDesc() );
    }

    // - PRIVATE METHODS -------------------------------------------------------

    private int countSelQuantities() {

        // Reads column 0 of every row through the table, so the count reflects the ticks as
        // currently shown, including ones not yet saved.
        int cnt = 0;
        for( int row = 0; row < d_tEnabledQuantities.getRowCount(); row++ ) {
            Boolean b = (Boolean)d_tEnabledQuantities.getValueAt( row, 0 );
            if( b ) cnt++;
        }

        return( cnt );
    }

    private void updateNumQuansSelected() {

        int numSelQuans = countSelQuantities();

        // Red marks a count that validateData will reject; a count exactly at the limit stays
        // blue.
        Color c = numSelQuans > d_maxQuantities ? Color.RED : Color.BLUE;
        d_lNumberQuansChosen.setForeground( c );

        String numQuanDesc = null;
        // Example: 2 ticked with a maximum of 4 shows "2/4 Quantities Chosen"; with no limit it
        // shows "2 Quantities Chosen".
        if( d_maxQuantities < Integer.MAX_VALUE ) {
            numQuanDesc = String.format(
                Intl.intl( "%d/%d Quantities Chosen" ), numSelQuans,
                d_maxQuantities );
        }
        else {
            numQuanDesc = String.format(
                Intl.intl( "%d Quantities Chosen" ), numSelQuans );
        }

        d_lNumberQuansChosen.setText( numQuanDesc );
    }

    private void updateVelSign() {

        // A null index means velocity is not an available row, so its controls were never laid out
        // and are left untouched.
        Integer i = (Integer)d_model.d_ixMap.get( Quantity.VELOCITY.create() );
        if( i != null ) {
            // The sign can only be changed while the velocity row is ticked.
            boolean enablevelCB = d_model.d_enableStatus[i];
            d_velSignCB.setEnabled( enablevelCB );
            d_velSignLbl.setEnabled( enablevelCB );
        }
    }

    /**
     * Indicate whether or not the specified quantity is selected for output.
     *
     * @param msr the quantity to check
     * @return true if quantity is selected for output.
     */
    protected boolean isMsrSelected( IQuantity msr ) {
        // The quantity must be one of the available rows, because the model unboxes its looked-up
        // index and a missing one throws.
        return d_model.isMsrSelected( msr );
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void updateSelection() {
        // do nothing
    }

    private void clearSelection() {

        // Goes through the table's setValueAt so each changed row fires an update and the listener
        // refreshes the velocity controls; rows already unticked fire nothing.
        for( int i = 0; i < d_tEnabledQuantities.getRowCount(); i++ ) {
            d_tEnabledQuantities.setValueAt( Boolean.FALSE, i, 0 );
        }

        d_tEnabledQuantities.updateUI();

        updateNumQuansSelected();
    }

    private class ClearSelectionListener implements ActionListener {

        @Override
        public void actionPerformed( ActionEvent e ) {

            clearSelection();
        }
    }

    /**
     * Rows keep a fixed order decided at construction: d_availMsr gives the quantity of each row,
     * d_ixMap the row of each quantity, and d_enableStatus whether that row is ticked, all sharing
     * the same indices.
     */
    private class MeasurementTableModel extends AbstractTableModel {

        private final Map<IQuantity, Integer> d_ixMap;
        private final IQuantity[] d_availMsr;
        private final boolean[] d_enableStatus;

        public MeasurementTableModel( int fType ) {

            List<IQuantity> msrList = new ArrayList<>();
            QuantityUtil.TypeFilter fi = new QuantityUtil.TypeFilter( fType );
            // Object quantities come first and static ones after, and this order is the row order
            // the table shows and saveValues returns.
            msrList.addAll( QuantityUtil.generateAllObjectQuanties( EltaBex.getApp().
                getMediator(), fi, true ) );

            msrList.addAll( QuantityUtil.generateStaticQuantities( fi, true ) );

            d_availMsr = msrList.toArray( new IQuantity[msrList.size()] );

            d_ixMap = new HashMap<>();
            int ix = 0;
            // If two entries are equal, the map keeps the later row, so lookups by quantity reach
            // only that one.
            for( IQuantity msr: d_availMsr ) {
                d_ixMap.put( msr, ix++ );
            }

            d_enableStatus = new boolean[d_availMsr.length];
            Arrays.fill( d_enableStatus, false );
        }

        /**
         * See QuantitySetDlg.isMsrSelected
         */
        protected boolean isMsrSelected( IQuantity msr ) {

            // Unboxing the map result throws NullPointerException for a quantity that is not an
            // available row.
            int i = d_ixMap.get( msr );
            return d_enableStatus[i];
        }

        public void loadValues( Set<IQuantity> measurements ) {

            // Every quantity of the measurement set must be an available row, or unboxing its
            // missing index throws; flags are only turned on here, never cleared.
            for( IQuantity m: d_measurementSet.getQuantities() ) {
                int i = d_ixMap.get( m );
                d_enableStatus[i] = true;
            }
        }

        public Collection<IQuantity> saveValues() {

            // The result follows row order, so ticked object quantities come before ticked static
            // ones; an empty collection means nothing is ticked.
            Collection<IQuantity> out = new ArrayList<>( 5 );
            for( int r = 0; r < getRowCount(); r++ ) {
                boolean enabled = ((Boolean)getValueAt( r, 0 )).booleanValue();
                if( enabled ) {
                    out.add( d_availMsr[r] );
                }
            }

            return out;
        }

        @Override
        public int getColumnCount() {

            return 2;
        }

        @Override
        public int getRowCount() {

            return d_availMsr.length;
        }

        @Override
        public String getColumnName( int col ) {

            String name;

            switch( col ) {
                case 0:
                   name = Intl.intl( "Output" );
                   break;
                case 1:
                    name = Intl.intl( "Quantity" );
                    break;
                default:
                    name = null;
            }

            return name;
        }

        @Override
        public Class getColumnClass( int col ) {

            Class out = col == 0 ? Boolean.class : String.class;
            return out;
        }

        @Override
        public boolean isCellEditable( int row, int col ) {

            return col == 0;
        }

        @Override
        public Object getValueAt( int row, int col ) {

            Object out;

            switch( col ) {
                case 0:
                    // Autoboxed to Boolean, matching getColumnClass so the table draws column 0 as
                    // a checkbox.
                    out = d_enableStatus[row];
                    break;
                case 1:
                    out = d_availMsr[row].getDescription();
                    break;
                default:
                    out = null;
            }

            return out;
        }

        @Override
        public void setValueAt( Object value, int row, int col ) {

            // Null values and other columns are ignored; an event fires only when the tick
            // actually changes, so setting the same value again does not reach the listener.
            if( col == 0 && value != null ) {
                boolean e1 = d_enableStatus[row];
                boolean e2 = ((Boolean)value);

                if( e1 != e2 ) {
                    d_enableStatus[row] = e2;
                    fireTableCellUpdated( row, col );
                }
            }
        }
    }
}
