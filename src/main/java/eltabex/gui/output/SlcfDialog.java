/*
 * Edits every planar slice in one spreadsheet whose rows hold a plane letter, a location in the
 * unit system's length unit, a gas phase quantity and a YES or NO vector flag. The constructor
 * sets up the column editors and calls loadData, which writes one row per slice in the order
 * getAllSlices returns them, and setInitialSel relies on that order to select rows. validateData
 * rejects two rows sharing plane, location and quantity. When doModal returns status 1, getSlices
 * rebuilds slices from the rows and saveData replaces the slice list through a single task.
 */
package eltabex.gui.output;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.PyroPrefs;
import eltabex.EltaBex;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.Slice;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.ComboBoxTableCell;
import thunderheadeng.gui.table.guiDefaultTableModel;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Task;

/**
 * Provides a dialog box containing a spread sheet for editting PlanarSlices.
 *
 */
public class SlcfDialog extends guiDialog {

    private PyroMod d_pyroMod = null;

    private guiTableEditor d_editor;
    private guiTable table;
    // length unit for manipulating slice locations is taken from the unit
    // system
    private Unit d_lengthUnit;

    /**
     * Localized labels, so column 3 is compared against these translated strings rather than fixed
     * text.
     */
    private static final String OPT_YES = Intl.intl( "YES" );
    private static final String OPT_NO = Intl.intl( "NO" );

    // - LIFECYCLE -------------------------------------------------------------

    public SlcfDialog( JFrame owner ) {

        super( owner, Intl.intl( "Animated Planar Slices" ), 9 );
        d_pyroMod = ( ( EltaBex )Application.getApp() ).getMediator();

        d_lengthUnit = ( (EltaBex)Application.getApp() ).getUnitSystem().getLengthUnit();

        guiPanel pa = getDialogPane();
        pa.setLayout( new GridBagLayout() );

        // The length unit is appended to the location header, so users see values in the same unit
        // loadData converts to and getSlices reads back with.
        String[] headerNames = { Intl.intl( "XYZ Plane" ), Intl.intl(
            "Plane Value" ) + " (" + d_lengthUnit + ")", Intl.intl( "Gas Phase Quantity" ),
            Intl.intl( "Use Vector?" ) };

        d_editor = new guiTableEditor( guiTableUtil.fixedColumnTable( headerNames, new Class[] { String.class,
            Double.class, IQuantity.class, String.class } ),
            30 );

        table = d_editor.getTable();
        table.setNullValuesAllowed( false );
        table.setColumnOptions( 0, new String[] { "X", "Y", "Z" } );
        // The combo box and the clipboard filter for column 2 are built from the same arguments,
        // so pasted quantities go through the same filter as the editor's choices.
        QuantityComboBox qCB = new QuantityComboBox( 128, QuantityType.GAS );
        ComboBoxTableCell qCBR = new ComboBoxTableCell( qCB );
        QuantityUtil.TypeFilter typeFil = new QuantityUtil.TypeFilter( 128, QuantityType.GAS );
        table.setClipboard( 2, new QuantityClipboard( typeFil ) );
        table.getColumnModel().getColumn( 2 ).setCellRenderer( qCBR );
        table.getColumnModel().getColumn( 2 ).setCellEditor( qCBR );
        table.setColumnOptions( 3, new String[] { OPT_YES, OPT_NO } );

        loadData();

        // Sized after loadData so the column widths take the loaded values into account.
        table.autoSizeColumns( 200 );

        GridBagUtil.add( pa, d_editor, 0, 0, 2, 1, 0, 0, 0, 0,
            GridBagConstraints.BOTH, 1, 1, GridBagConstraints.WEST );

        int m = table.getRowHeight();
        table.setRowHeight( m + 1 );

        setResizable( true );
        setMinimumSizeEnabled( true );
        loadPreferredSize( PyroPrefs.LastSlcfDlgSizeX.key.toString(),
            PyroPrefs.LastSlcfDlgSizeY.key.toString() );
    }

    // - MUTATOR -------------------------------------------------------------

    /**
     * Validates that no two points in the array are the same
     */
    @Override
    public boolean validateData( boolean safe, boolean moveCursor ) {

        // Base checks run first; the duplicate scan only runs when they pass.
        if( !super.validateData( safe, moveCursor ) ) return( false );

        if( !noTwoPointsSame() ) {
            showMessageBox( Intl.intl(
                "Error: Duplicate values of the same quantity are not permitted." ) );
            requestFocusHack();
            return false;
        }

        return true;
    }

    private Collection<PlanarSlice> getAllSlices() {
        // Only PlanarSlice entries of the slice list are taken, and their order is the row order
        // used by loadData and setInitialSel.
        return( d_pyroMod.getSlcfList().flatten( PlanarSlice.class ) );
    }

    // - PUBLIC METHODS

    public void setInitialSel( Collection<? extends Slice> slcfs ) {

        table.clearSelection();
        // All four columns are selected so each chosen row is highlighted across its full width.
        table.setColumnSelectionInterval( 0, 3 );

        for( Slice slc : slcfs ) {
            // The row index equals the slice's position in getAllSlices because loadData wrote
            // rows in that order; slices not found give -1 and are skipped.
            int ix = Util.indexOf( getAllSlices(), slc );

            if( ix < 0 ) continue;

            table.addRowSelectionInterval( ix, ix );
        }
    }

    public void loadData() {

        Collection<PlanarSlice> slices = getAllSlices();
        if( slices.size() > 0 ) {
            guiDefaultTableModel tabModel = ( guiDefaultTableModel )table.getModel();
            int row = 0;
            for( PlanarSlice s : slices ) {

                // The stored boolean becomes one of the two localized option strings offered in
                // column 3.
                String flow = ( s.includeFlowVector() ) ? OPT_YES : OPT_NO;
                
                String plane;

                // Plane index 0, 1 and 2 maps to X, Y and Z; any other value leaves an empty cell.
                switch(s.getPlane()) {
                    case 0:   plane = "X"; break;
                    case 1:   plane = "Y"; break;
                    case 2:   plane = "Z"; break;
                    default:  plane = ""; 
                }

                tabModel.setValueAt( plane, row, 0 );
                // The location is converted into d_lengthUnit, the unit named in the column
                // header.
                tabModel.setValueAt( s.getLocation().getValue(d_lengthUnit), row, 1 );
                tabModel.setValueAt( s.getQuantity(), row, 2 );
                tabModel.setValueAt( flow, row, 3 );

                row++;
            }
        }
    }

    public void saveData() {

        // Every row becomes a new slice, and the whole table is handed over as the replacement
        // list inside one task labelled "Save Slices".
        List<PlanarSlice> newSlices = Arrays.asList( getSlices() );
        Task task = guiOutputUtil.taskReplaceObjs( d_pyroMod.getSlcfList(),
            newSlices );

        d_pyroMod.getTaskManager().exec( task, Intl.intl( "Save Slices" ) );
    }

    private PlanarSlice[] getSlices() {

        TableModel tabModel = ( ( guiTableEditor )d_editor ).getTable().getModel();
        int n = tabModel.getRowCount();
        PlanarSlice[] slices = new PlanarSlice[n];

        UnitSystem us = ( ( EltaBex )Application.getApp() ).getUnitSystem();

        for( int i = 0; i < n; i++ ) {

            boolean includeFlows = tabModel.getValueAt( i, 3 ).equals( OPT_YES );            
            String plane = (String)tabModel.getValueAt(i, 0);
            int p;
            // Anything other than X or Y becomes plane 2, so the letters round-trip with
            // loadData's 0, 1, 2 mapping.
            if(plane.equals("X"))       p = 0;
            else if(plane.equals("Y"))  p = 1;
            else                        p = 2;

            slices[i] = new PlanarSlice(
                p,
                new UnitDouble( guiTableUtil.getDouble( tabModel, i, 1 ), us.getLengthUnit() ),
                (IQuantity)tabModel.getValueAt( i, 2 ), includeFlows );
        }

        return slices;
    }

    private boolean noTwoPointsSame() {

        // Keys of plane, location and quantity; add returns false on the first repeat. Example:
        // two rows X, 2.0 with the same quantity collide, while X, 2.0 with different quantities,
        // or X, 2.0 and Y, 2.0, do not.
        Set<SliceHash> hashKeys = new HashSet<>();
        TableModel tm = d_editor.getTable().getModel();
        int rowCount = tm.getRowCount();
        for( int i = 0; i < rowCount; i++ ) {

            SliceHash newKey = new SliceHash( (String)tm.getValueAt( i, 0 ),
                guiTableUtil.getDouble( tm, i, 1 ),
                (IQuantity)tm.getValueAt( i, 2 ) );

            if( !hashKeys.add( newKey ) ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hash code key
     */
    private static class SliceHash {

        private final String d_plane;
        private final Double d_loc;
        private final IQuantity d_measurement;

        public SliceHash( String plane, double loc, IQuantity measurement ) {
            d_plane = plane;
            // Boxed so equals and hashCode use Double's exact comparison: 2.0 and 2.0000001 count
            // as different locations, as do 0.0 and -0.0.
            d_loc = loc;
            d_measurement = measurement;
        }

        @Override
        public int hashCode() {
            // Summing the three hashes gives equal keys equal hashes, which is what HashSet needs
            // for the duplicate check.
            return d_plane.hashCode() + d_loc.hashCode() +
                d_measurement.hashCode();
        }

        @Override
        public boolean equals( Object other ) {
            SliceHash ot = ( SliceHash )other;
            return ot.d_plane.equals( d_plane ) &&
                ot.d_loc.equals( d_loc ) &&
                ot.d_measurement.equals( d_measurement );
        }
    }

    @Override
    public int doModal() {

        int status = super.doModal();
        savePreferredSize( PyroPrefs.LastSlcfDlgSizeX.key.toString(),
            PyroPrefs.LastSlcfDlgSizeY.key.toString() );
        // Only status 1 saves the slices, and only after the size preference has been written.
        if( status == 1 ) {
            saveData();
        }
        return status;
    }
}
