/*
 * Swing form that shows and edits one Evss (incline or stairs) object through its string-keyed
 * properties. The constructor builds labelled fields for the description, the six XB bounds,
 * orientation, an optional mesh, near and far heights, three speed factors and escalator speed,
 * lays them out with GridBagUtil and leaves the panel disabled. init copies an object's properties
 * into the fields, or disables the panel for null; commit writes all fields back inside a one-time
 * task run by the application's task manager. Both clear the modified flag, so it reflects only
 * user edits since the last load or save.
 */
package eltabex.gui.evac;

import java.awt.Component;
import java.awt.GridBagLayout;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.evac.Evss;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

/**
 * Editor for evacuation inclines and stairs.
 */
public class EvssEditor extends guiPanel implements IEditor  {

    public EvssEditor(UnitSystem us, GridList gridList)  {

        // FYI:
        guiLabel fyiLab = new guiLabel( Intl.intl("Description:") );
        // Each tooltip shows the property key its field maps to; init and commit use the same
        // keys.
        fyiLab.setToolTipText("FYI");
        d_fldFyi = new guiTextField();

        // XB:
        guiLabel venueLab = new guiLabel( Intl.intl("Location (Zmin = Zmax):")  );
        guiLabel xminLab = new guiLabel( Intl.intl("Min X:") );
        guiLabel yminLab = new guiLabel( Intl.intl("Min Y:") );
        guiLabel zminLab = new guiLabel( Intl.intl("Min Z:") );
        guiLabel xmaxLab = new guiLabel( Intl.intl("Max X:") );
        guiLabel ymaxLab = new guiLabel( Intl.intl("Max Y:") );
        guiLabel zmaxLab = new guiLabel( Intl.intl("Max Z:") );

        // Order: xmin, xmax, ymin, ymax, zmin, zmax
        d_fldXb = new guiUnitDoubleField[6];
        // All six bounds use the unit system's length unit, so XB values are shown and entered in
        // that unit.
        d_fldXb[0] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[1] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[2] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[3] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[4] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[5] = new guiUnitDoubleField(us.getLengthUnit());

        // IOR:
        guiLabel orientLab = new guiLabel( Intl.intl("Orientation:") );
        orientLab.setToolTipText("IOR");
        d_cbIor = new guiComboBox(EvacGuiUtil.IOR_STR);

        // MESH_ID:
        d_ckMeshId = new guiCheckBox(Intl.intl("Mesh:"));
        d_ckMeshId.setToolTipText("MESH_ID");

        // Choices come from gridList.flatten() at construction; CbRendererNamedPyroObject sets how
        // each grid is displayed in the list.
        d_cbMeshId = new guiComboBox(gridList.flatten());
        d_cbMeshId.setRenderer( new CbRendererNamedPyroObject() );
        // The check box is linked to the mesh combo; commit reads the combo only while the box is
        // selected, so an unchecked box stores no mesh.
        LinkStatus.link(d_ckMeshId, new Component[] { d_cbMeshId });

        // HEIGHT:
        guiLabel heightLab = new guiLabel( Intl.intl("Dz Near Edge:") );
        heightLab.setToolTipText("HEIGHT");
        d_fldHeight = new guiUnitDoubleField(us.getLengthUnit());

        // HEIGHT0:
        guiLabel height0Lab = new guiLabel( Intl.intl("Dz Far Edge:") );
        height0Lab.setToolTipText("HEIGHT0");
        d_fldHeight0 = new guiUnitDoubleField(us.getLengthUnit());

        // Speed factors:
        guiLabel speedLab = new guiLabel( Intl.intl("Speed Factors:") );

        guiLabel speedUpLab = new guiLabel( Intl.intl("Up:") );
        speedUpLab.setToolTipText("FAC_V0_UP");
        d_fldFacV0Up = new guiDoubleField();

        guiLabel speedDownLab = new guiLabel( Intl.intl("Down:") );
        speedDownLab.setToolTipText("FAC_V0_DOWN");
        d_fldFacV0Down = new guiDoubleField();

        guiLabel speedHoriLab = new guiLabel( Intl.intl("Horiz:") );
        speedHoriLab.setToolTipText("FAC_V0_HORI");
        d_fldFacV0Hori = new guiDoubleField();

        // Escalator speed
        guiLabel speedEscLab = new guiLabel( Intl.intl("Escalator Speed:") );
        speedEscLab.setToolTipText("ESC_SPEED");
        // Escalator speed uses the velocity unit, unlike the dimensionless speed factors above it.
        d_fldEscSpeed = new guiUnitDoubleField(us.getVelocityUnit());
        
        
        setLayout( new GridBagLayout() );

        int row = 0;
        // FYI
        GridBagUtil.add(this, fyiLab, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldFyi, 1, row, 2, 1, 0, 0, 6, 0, 2, 0.0, 0.0, 17);
        row++;

        // XB
        GridBagUtil.add(this, venueLab, 0, row, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        guiPanel venuePanel = new guiPanel( new GridBagLayout() );
        // The venue panel supplies its own focus traversal policy built from d_fldXb, whose order
        // is xmin, xmax, ymin, ymax, zmin, zmax, while the grid shows the minima on one row and
        // the maxima on the next.
        venuePanel.setFocusTraversalPolicy( Utils.createFocusTraversalPolicy(d_fldXb) );
        venuePanel.setFocusTraversalPolicyProvider(true);

        // Row 0 holds the minima (indices 0, 2, 4) and row 1 the maxima (indices 1, 3, 5); these
        // indices must stay in step with the XB order used by init and commit.
        GridBagUtil.add(venuePanel, xminLab, 0, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[0], 1, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, yminLab, 2, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[2], 3, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, zminLab, 4, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[4], 5, 0, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        GridBagUtil.add(venuePanel, xmaxLab, 0, 1, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[1], 1, 1, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, ymaxLab, 2, 1, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[3], 3, 1, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, zmaxLab, 4, 1, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(venuePanel, d_fldXb[5], 5, 1, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        GridBagUtil.add(this, venuePanel, 0, row, 2, 1, 0, 18, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        // IOR
        GridBagUtil.add(this, orientLab, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_cbIor, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        // HEIGHT
        GridBagUtil.add(this, heightLab, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldHeight, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        // HEIGHT0
        GridBagUtil.add(this, height0Lab, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldHeight0, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        // MESH_ID
        GridBagUtil.add(this, d_ckMeshId, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_cbMeshId, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        // Speed factors
        GridBagUtil.add(this, speedLab, 0, row, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        row++;

        guiPanel speedPanel = new guiPanel(new GridBagLayout() );
        GridBagUtil.add(speedPanel, speedUpLab,     0, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(speedPanel, d_fldFacV0Up,   1, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(speedPanel, speedDownLab,   2, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(speedPanel, d_fldFacV0Down, 3, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(speedPanel, speedHoriLab,   4, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(speedPanel, d_fldFacV0Hori, 5, 0, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        GridBagUtil.add(this, speedPanel, 0, row, 2, 1,
            0, 18,
            6, 0, 0,
            0.0, 0.0, 17);
        row++;
        
        // ESC_SPEED
        GridBagUtil.add(this, speedEscLab, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldEscSpeed, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        GridBagUtil.addGlue(this);

        // Stays disabled until init receives a non-null object.
        setEnabled(false);  // disable until the user allocates first
    }
    
    // -------------------------------------------------------------------------
    // Implementation of IEditor
    // -------------------------------------------------------------------------
    
    @Override
    public Object preview(Object dataObj)  {
        // No preview is produced for any input; null is always returned.
        return null;
    }

    
    @Override
    public void init(Object dataObj)  {
        // A null object disables the form and returns early, leaving the previous field values in
        // place but uneditable.
        setEnabled(dataObj != null);
        if ( dataObj == null )  return;

        Evss m = (Evss)dataObj;

        d_fldFyi.setValue((String)m.getProp("FYI"));

        UnitDouble[] xblengths = (UnitDouble[])m.getProp("XB");
        // A present XB array is read for all six fields, so it must hold at least six entries in
        // the same min/max order; a missing array resets every bound field.
        if( xblengths != null )  {
            for ( int i=0; i < d_fldXb.length; i++ )  {
                d_fldXb[i].setValue( xblengths[i] );                
            }
        } else {
            for ( int i=0; i < d_fldXb.length; i++ )  {
                EvacGuiUtil.reset(d_fldXb[i]);
            }
        }

        Grid grid = (Grid)m.getProp("MESH_ID");
        EvacGuiUtil.init(d_cbMeshId, grid);
        // The box is checked only when the object names a mesh, and enabled only when the combo
        // holds at least one grid, so with zero grids it stays disabled.
        d_ckMeshId.setSelected(grid != null);
        d_ckMeshId.setEnabled( 0 < d_cbMeshId.getModel().getSize() );

        Integer ior = (Integer)m.getProp("IOR");
        if ( ior != null )  {
            // The stored integer is shown as a string via iorToStr; commit maps it back with
            // strToIor, and a missing IOR resets the combo.
            d_cbIor.setSelectedItem( EvacGuiUtil.iorToStr(ior) );
        } else {
            EvacGuiUtil.reset(d_cbIor);
        }

        UnitDouble height = (UnitDouble)m.getProp("HEIGHT");
        EvacGuiUtil.init(d_fldHeight, height);
        
        UnitDouble height0 = (UnitDouble)m.getProp("HEIGHT0");
        EvacGuiUtil.init(d_fldHeight0, height0);

        Double facV0Up = (Double)m.getProp("FAC_V0_UP");
        EvacGuiUtil.init(d_fldFacV0Up, facV0Up);

        Double facV0Down = (Double)m.getProp("FAC_V0_DOWN");
        EvacGuiUtil.init(d_fldFacV0Down, facV0Down);

        Double facV0Hori = (Double)m.getProp("FAC_V0_HORI");
        EvacGuiUtil.init(d_fldFacV0Hori, facV0Hori);

        UnitDouble escSpeed = (UnitDouble)m.getProp("ESC_SPEED");
        EvacGuiUtil.init(d_fldEscSpeed, escSpeed);
        
        // Cleared after every field is filled, so loading an object does not count as a user edit.
        setModified(false);
    }

    
    /**
     * @param dataObj Evss object.
     * @return The commited object (same as param)
     */
    @Override
    public Object commit(final Object dataObj)  {

        // The property writes are wrapped in an AOneTimeTask and handed to the application's task
        // manager under the name Edit EVSS; dataObj is final so the anonymous task can capture it.
        AOneTimeTask editTask = new AOneTimeTask()  {
            @Override
            public void run()  {
                // The assert only fires when assertions are enabled; otherwise a null object fails
                // at the first setProp call.
                assert dataObj != null;
                Evss m = (Evss)dataObj;
                
                m.setProp("FYI", d_fldFyi.getValue());
                Object o = null;

                // Compose new XB vector
                UnitDouble[] xb = new UnitDouble[d_fldXb.length];
                // A fresh six-element array is built in d_fldXb order, so XB is replaced as a
                // whole rather than edited in place.
                for ( int i=0; i < d_fldXb.length; i++ )  {
                    xb[i] = (UnitDouble)d_fldXb[i].getValue();
                }
                m.setProp("XB", xb);

                Grid gridId = null;
                if ( d_ckMeshId.isSelected() )  {
                    gridId = (Grid)d_cbMeshId.getSelectedItem();
                }
                // MESH_ID is written as null whenever the box is unchecked, even if the combo
                // still has a selection.
                m.setProp("MESH_ID", gridId);

                // Turns the shown orientation string back into its integer code, the reverse of
                // the iorToStr step in init.
                Integer Ior = EvacGuiUtil.strToIor( (String)d_cbIor.getSelectedItem() );
                m.setProp("IOR", Ior);

                // Simply persist the units system editor object values:
                m.setProp("HEIGHT", (UnitDouble)d_fldHeight.getValue());
                m.setProp("HEIGHT0", (UnitDouble)d_fldHeight0.getValue());

                m.setProp("FAC_V0_UP", (Double)d_fldFacV0Up.getValue());
                m.setProp("FAC_V0_DOWN", (Double)d_fldFacV0Down.getValue());
                m.setProp("FAC_V0_HORI", (Double)d_fldFacV0Hori.getValue());
                
                m.setProp("ESC_SPEED", (UnitDouble)d_fldEscSpeed.getValue());
            }
        };

        EltaBex.getApp().getMediator().getTaskManager().exec(editTask, Intl.intl("Edit EVSS") );
        
        // The form is marked unmodified once the task has been submitted, and the same object
        // passed in is returned.
        setModified(false);
        
        return dataObj;
    }

    @Override
    public guiPanel getEditorPanel() {
        // The editor is itself the panel, so the manager dialog can place it directly.
        return this;
    }

    // -------------------------------------------------------------------------
    // Private data
    // -------------------------------------------------------------------------

    private guiTextField d_fldFyi;
    /**
     * Six bound fields in the order xmin, xmax, ymin, ymax, zmin, zmax, matching the XB array read
     * and written by init and commit.
     */
    private guiUnitDoubleField[] d_fldXb;
    private guiComboBox d_cbIor;
    private guiCheckBox d_ckMeshId;
    private guiComboBox d_cbMeshId;
    private guiUnitDoubleField d_fldHeight;
    private guiUnitDoubleField d_fldHeight0;
    private guiDoubleField d_fldFacV0Up;
    private guiDoubleField d_fldFacV0Down;
    private guiDoubleField d_fldFacV0Hori;
    private guiUnitDoubleField d_fldEscSpeed;
    
}
