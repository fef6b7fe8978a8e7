/*
 * Edits one evacuation Exit through a form: init copies the Exit's properties into the widgets,
 * and commit writes them back inside a task run by the application's task manager. Most optional
 * properties pair a check box with a field, colour button or combo box. For those, commit stores
 * null when the check box is clear, and init clears the check box when the property is null. The
 * three grid combo boxes offer only the grids marked for evacuation, collected once in the
 * constructor. The panel starts disabled, and init enables it only when it receives an object.
 */
package eltabex.gui.evac;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.evac.Exit;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

/**
 * Implements IEditor so the manager dialog can drive it: init loads an Exit, commit saves it, and
 * getEditorPanel returns the panel to embed.
 */
public class ExitEditor extends guiPanel implements IEditor
{
	/**
	 * Read only in the constructor, to collect the grids offered by the three grid combo boxes.
	 */
	private GridList d_grids;

	private guiTextField d_fldFyi;
	/**
	 * Has no value field of its own; commit always writes its state as a Boolean.
	 */
	private guiCheckBox d_ckCountOnly;
	private guiCheckBox d_ckRgb;
	private ColorButton d_btRgb;
	/**
	 * commit and init copy these by index to and from XB, so the array order is the stored order.
	 */
	private guiUnitDoubleField[] d_fldXb;
	private guiCheckBox d_ckXyz;
	/**
	 * Holds the X, Y and Z of the visible point, which is stored as XYZ only while d_ckXyz is
	 * selected.
	 */
	private guiUnitDoubleField[] d_fldXyz;
	private guiCheckBox d_ckTimeOpen;
	private guiUnitDoubleField d_fldTimeOpen;
	private guiCheckBox d_ckTimeClose;
	private guiUnitDoubleField d_fldTimeClose;
	private guiCheckBox d_ckMeshId;
	/**
	 * This combo box and the two below are all built from the same list of evacuation grids.
	 */
	private guiComboBox<Grid> d_cbMeshId;
	private guiCheckBox d_ckVentFfield;
	private guiComboBox<Grid> d_cbVentFfield;
	private guiCheckBox d_ckFlowFieldId;
	private guiComboBox<Grid> d_cbFlowFieldId;
	/**
	 * Holds the strings of EvacGuiUtil.IOR_STR; commit converts the selected string to an Integer
	 * and init converts back.
	 */
	private guiComboBox<String> d_cbIor;

	/**
	 * Builds every widget and links each optional check box to its editor, then lays the rows out
	 * top to bottom in a grid-bag layout.
	 */
	public ExitEditor(UnitSystem units, GridList grids) {
		d_grids = grids;

		guiLabel lblFyi = new guiLabel(Intl.intl("Description:")); 
		lblFyi.setToolTipText("FYI");
		d_fldFyi = new guiTextField();
		d_ckCountOnly = new guiCheckBox(Intl.intl("Count Only, Do Not Remove Agents"));

		d_ckRgb = new guiCheckBox(Intl.intl("Color:")); // check box only
		d_btRgb = new ColorButton();

		// Link the check box and the button
		LinkStatus.link(d_ckRgb, new Component[]{d_btRgb});

		guiLabel lblXb = new guiLabel(Intl.intl("Boundary:"));
		guiLabel lblXbXmin = new guiLabel(Intl.intl("Min X:"));
		guiLabel lblXbYmin = new guiLabel(Intl.intl("Min Y:"));
		guiLabel lblXbZmin = new guiLabel(Intl.intl("Min Z:"));
		guiLabel lblXbXmax = new guiLabel(Intl.intl("Max X:"));
		guiLabel lblXbYmax = new guiLabel(Intl.intl("Max Y:"));
		guiLabel lblXbZmax = new guiLabel(Intl.intl("Max Z:"));

		// minX, maxX, minY, maxY, minZ, maxZ
		d_fldXb = new guiUnitDoubleField[6];

		// minX, maxX
		d_fldXb[0] = new guiUnitDoubleField(units.getLengthUnit());
		d_fldXb[1] = new guiUnitDoubleField(units.getLengthUnit());
		// minY, maxY
		d_fldXb[2] = new guiUnitDoubleField(units.getLengthUnit());
		d_fldXb[3] = new guiUnitDoubleField(units.getLengthUnit());
		// minZ, maxZ
		d_fldXb[4] = new guiUnitDoubleField(units.getLengthUnit());
		d_fldXb[5] = new guiUnitDoubleField(units.getLengthUnit());

		d_ckXyz = new guiCheckBox(Intl.intl("Visible Point"));
		guiLabel lblXyzX = new guiLabel(Intl.intl("X:"));
		guiLabel lblXyzY = new guiLabel(Intl.intl("Y:"));
		guiLabel lblXyzZ = new guiLabel(Intl.intl("Z:"));
		d_fldXyz = new guiUnitDoubleField[3];
		d_fldXyz[0] = new guiUnitDoubleField(units.getLengthUnit());
		d_fldXyz[1] = new guiUnitDoubleField(units.getLengthUnit());
		d_fldXyz[2] = new guiUnitDoubleField(units.getLengthUnit());

		// Link
		LinkStatus.link(d_ckXyz, d_fldXyz);

		d_ckTimeOpen = new guiCheckBox(Intl.intl("Opens:")); // check box only
		d_fldTimeOpen = new guiUnitDoubleField(units.getTimeUnit());

		// Link the check box and the field
		LinkStatus.link(d_ckTimeOpen, new Component[]{d_fldTimeOpen});

		d_ckTimeClose = new guiCheckBox(Intl.intl("Closes:")); // check box only
		d_fldTimeClose = new guiUnitDoubleField(units.getTimeUnit());

		// Link the check box and the field
		LinkStatus.link(d_ckTimeClose, new Component[]{d_fldTimeClose});

		// Build the list of Grids to populate the combo boxes
		List<Grid> meshes = new ArrayList<Grid>();
		// Only grids whose getEvacuation flag is set are offered; with none, the combo boxes are
		// empty and init disables their check boxes.
		for (Grid g : d_grids.flatten())
		{
			if (g.getEvacuation())
				meshes.add(g);
		}

		d_ckMeshId = new guiCheckBox(Intl.intl("Evac Mesh:")); // check box only
		d_ckMeshId.setToolTipText("MESH_ID");
		d_cbMeshId = new guiComboBox<Grid>(meshes);
		d_cbMeshId.setRenderer(new CbRendererNamedPyroObject());

		// Link the check box and the list
		LinkStatus.link(d_ckMeshId, new Component[]{d_cbMeshId});

		d_ckVentFfield = new guiCheckBox(Intl.intl("Vent Field:")); // check box only
		d_ckVentFfield.setToolTipText("VENT_FFIELD");
		d_cbVentFfield = new guiComboBox<Grid>(meshes);
		d_cbVentFfield.setRenderer(new CbRendererNamedPyroObject());

		// Link the check box and the list
		LinkStatus.link(d_ckVentFfield, new Component[]{d_cbVentFfield});

		d_ckFlowFieldId = new guiCheckBox(Intl.intl("Linked Field:")); // check box only
		d_ckFlowFieldId.setToolTipText("FLOW_FIELD_ID");
		d_cbFlowFieldId = new guiComboBox<Grid>(meshes);
		d_cbFlowFieldId.setRenderer(new CbRendererNamedPyroObject());

		// Link the check box and the list
		LinkStatus.link(d_ckFlowFieldId, new Component[]{d_cbFlowFieldId});

		guiLabel lblIor = new guiLabel(Intl.intl("Orientation:")); 
		lblIor.setToolTipText("IOR");
		// Orientation has a plain label and no check box, because IOR is always written.
		d_cbIor = new guiComboBox<String>(EvacGuiUtil.IOR_STR);

		// Add widgets to the panel
		setLayout(new GridBagLayout());
		// Row counter for the outer grid; each r++ starts the next form row.
		int r = 0;
		GridBagUtil.add(this, lblFyi, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_fldFyi, 1, r, 1, 1,
				0, 0, 6, 0, 2, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckCountOnly, 0, r, 2, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckRgb, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_btRgb, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, lblXb, 0, r, 2, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		guiPanel pnlXb = new guiPanel(new GridBagLayout());
		// Focus order is given as the array order (min X, max X, min Y and so on), while on screen
		// the minimums fill the first row and the maximums the second.
		pnlXb.setFocusTraversalPolicy(Utils.createFocusTraversalPolicy(d_fldXb));
		pnlXb.setFocusTraversalPolicyProvider(true);
		// Columns come in label and field pairs for X, Y and Z; row 0 holds fields 0, 2 and 4, and
		// row 1 holds fields 1, 3 and 5.
		GridBagUtil.add(pnlXb, lblXbXmin, 0, 0, 1, 1,
				0, 0, 6, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[0], 1, 0, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, lblXbYmin, 2, 0, 1, 1,
				0, 0, 6, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[2], 3, 0, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, lblXbZmin, 4, 0, 1, 1,
				0, 0, 6, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[4], 5, 0, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, lblXbXmax, 0, 1, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[1], 1, 1, 1, 1,
				0, 0, 0, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, lblXbYmax, 2, 1, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[3], 3, 1, 1, 1,
				0, 0, 0, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, lblXbZmax, 4, 1, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXb, d_fldXb[5], 5, 1, 1, 1,
				0, 0, 0, 0, 0, 0.0, 0.0, 17);
		// The boundary block spans both outer columns, below its heading.
		GridBagUtil.add(this, pnlXb, 0, r, 2, 1,
				0, 18, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckXyz, 0, r, 2, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		// The point fields sit on a single row, in the same label and field column pairs as the
		// boundary block.
		guiPanel pnlXyz = new guiPanel(new GridBagLayout());
		GridBagUtil.add(pnlXyz, lblXyzX, 0, 0, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXyz, d_fldXyz[0], 1, 0, 1, 1,
				0, 0, 0, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXyz, lblXyzY, 2, 0, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXyz, d_fldXyz[1], 3, 0, 1, 1,
				0, 0, 0, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXyz, lblXyzZ, 4, 0, 1, 1,
				0, 0, 0, 6, 0, 0.0, 0.0, 17);
		GridBagUtil.add(pnlXyz, d_fldXyz[2], 5, 0, 1, 1,
				0, 0, 0, 0, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, pnlXyz, 0, r, 2, 1,
				0, 18, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckTimeOpen, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_fldTimeOpen, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckTimeClose, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_fldTimeClose, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckMeshId, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_cbMeshId, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckVentFfield, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_cbVentFfield, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, d_ckFlowFieldId, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_cbFlowFieldId, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		r++;
		GridBagUtil.add(this, lblIor, 0, r, 1, 1,
				0, 0, 6, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(this, d_cbIor, 1, r, 1, 1,
				0, 0, 6, 0, 0, 0.0, 0.0, 17);
		GridBagUtil.addGlue(this);

		// Starts disabled so nothing can be edited until init receives a non-null Exit.
		setEnabled(false);
	}

	@Override
	public Object preview(Object dataObj) {
		// No preview object is produced; callers always get null.
		return null;
	}

	@Override
	public guiPanel getEditorPanel() {
		// The editor is its own panel.
		return this;
	}

	@Override
	public Object commit(final Object dataObj) {
		// The widgets are read inside run, so their values are captured when the task runs.
		final AOneTimeTask task = new AOneTimeTask() {
			@Override
			public void run() {
				// Desired data
				Exit a = (Exit)dataObj;

				// Is the exit a count only exit?
				a.setProp("COUNT_ONLY", d_ckCountOnly.isSelected());

				// FYI
				a.setProp("FYI", d_fldFyi.getValue());

				// Color
				Color c = null;
				if (d_ckRgb.isSelected())
					c = d_btRgb.getColor();
				// A clear colour check box stores null, which removes any earlier colour.
				a.setProp("RGB", c);

				// Bounds
				UnitDouble[] xb = new UnitDouble[d_fldXb.length];
				// XB is always written with all six values, whether or not they were changed.
				for (int i = 0; i < d_fldXb.length; i++)
					xb[i] = (UnitDouble) d_fldXb[i].getValue();
				a.setProp("XB", xb);

				// Point
				UnitDouble[] xyz = null;
				// XYZ becomes null unless the point check box is selected.
				if (d_ckXyz.isSelected())
				{
					xyz = new UnitDouble[d_fldXyz.length];
					for (int i = 0; i < d_fldXyz.length; i++)
						xyz[i] = (UnitDouble) d_fldXyz[i].getValue();
				}
				a.setProp("XYZ", xyz);

				// Time open
				UnitDouble depart = null;
				// TIME_OPEN and TIME_CLOSE each follow their own check box; a clear box stores
				// null.
				if (d_ckTimeOpen.isSelected())
					depart = (UnitDouble) d_fldTimeOpen.getValue();
				a.setProp("TIME_OPEN", depart);

				// Time close
				UnitDouble departJitter = null;
				if (d_ckTimeClose.isSelected())
					departJitter = (UnitDouble) d_fldTimeClose.getValue();
				a.setProp("TIME_CLOSE", departJitter);

				// MESH_ID
				Grid grid = null;
				// Each grid property stores the selected Grid only when its check box is selected;
				// otherwise it stores null.
				if (d_ckMeshId.isSelected())
					grid = (Grid) d_cbMeshId.getSelectedItem();
				a.setProp("MESH_ID", grid);

				// VENT_FFIELD
				Grid ventFfield = null;
				if (d_ckVentFfield.isSelected())
					ventFfield = (Grid) d_cbVentFfield.getSelectedItem();
				a.setProp("VENT_FFIELD", ventFfield);

				// FLOW_FIELD_ID
				Grid flowFieldId = null;
				if (d_ckFlowFieldId.isSelected())
					flowFieldId = (Grid) d_cbFlowFieldId.getSelectedItem();
				a.setProp("FLOW_FIELD_ID", flowFieldId);

				// Ior
				Integer ior = EvacGuiUtil.strToIor( (String) d_cbIor.getSelectedItem());
				// Checked only when assertions are enabled (-ea); otherwise a null IOR is stored
				// as it is.
				assert ior!=null;
				a.setProp("IOR", ior);
			}
		};

		// The whole edit runs as one task, labelled Edit EXIT.
		EltaBex.getApp().getMediator().getTaskManager().exec(task,
				Intl.intl("Edit EXIT"));

		// The modified flag is cleared once the task is handed over, and the same object is
		// returned.
		setModified(false);

		return dataObj;
	}

	@Override
	public void init(Object dataObj) {
		// Enables the panel only for a real object; on null it stays disabled and no widget
		// changes.
		setEnabled(dataObj!=null);
		if (dataObj==null)
			return;

		Exit a = (Exit) dataObj;

		// FYI
		d_fldFyi.setValue( (String)a.getProp("FYI"));

		// Count Only Exit
		Boolean countOnly = (Boolean)a.getProp("COUNT_ONLY");
		// A missing COUNT_ONLY counts as false: null leaves the box unchecked.
		d_ckCountOnly.setSelected(countOnly != null && countOnly);

		// Color
		Color c = (Color)a.getProp("RGB");
		// The button is always initialised, but the check box is selected only when a colour
		// exists.
		EvacGuiUtil.init(d_btRgb,c);
		d_ckRgb.setSelected(c != null);

		// Bounds
		UnitDouble[] xb = (UnitDouble[])a.getProp("XB");
		// XB must hold at least six values; a null XB fails here.
		for (int i = 0; i < d_fldXb.length; i++)
			d_fldXb[i].setValue(xb[i]);

		// Point
		UnitDouble[] xyz = (UnitDouble[]) a.getProp("XYZ");
		d_ckXyz.setSelected(xyz!=null);
		// With no point, the fields are reset through EvacGuiUtil.reset so they do not keep the
		// previous Exit's values.
		if (xyz!=null)
		{
			for (int i = 0; i < d_fldXyz.length; i++)
				d_fldXyz[i].setValue(xyz[i]);
		}
		else
		{
			for (int i = 0; i < d_fldXyz.length; i++)
				EvacGuiUtil.reset(d_fldXyz[i]);
		}

		// time open
		UnitDouble timeOpen = (UnitDouble)a.getProp("TIME_OPEN");
		// Each time field is initialised even when its value is null, and its check box mirrors
		// whether a value exists.
		EvacGuiUtil.init(d_fldTimeOpen, timeOpen);
		d_ckTimeOpen.setSelected(timeOpen!=null);

		// time close
		UnitDouble timeClose = (UnitDouble)a.getProp("TIME_CLOSE");
		EvacGuiUtil.init(d_fldTimeClose, timeClose);
		d_ckTimeClose.setSelected(timeClose!=null);

		// MESH_ID
		Grid meshId = (Grid)a.getProp("MESH_ID");
		EvacGuiUtil.init(d_cbMeshId, meshId);
		d_ckMeshId.setSelected(meshId!=null);
		// The check box is enabled only when its combo box has at least one grid: a model of size
		// 0 disables it.
		d_ckMeshId.setEnabled(0 < d_cbMeshId.getModel().getSize());

		// VENT_FFIELD
		Grid vent = (Grid)a.getProp("VENT_FFIELD");
		EvacGuiUtil.init(d_cbVentFfield, vent);
		d_ckVentFfield.setSelected(vent!=null);
		d_ckVentFfield.setEnabled(0 < d_cbVentFfield.getModel().getSize());

		// FLOW_FIELD_ID
		Grid flowField = (Grid)a.getProp("FLOW_FIELD_ID");
		EvacGuiUtil.init(d_cbFlowFieldId, flowField);
		d_ckFlowFieldId.setSelected(flowField!=null);
		d_ckFlowFieldId.setEnabled(0 < d_cbFlowFieldId.getModel().getSize());

		// IOR
		Integer ior = (Integer)a.getProp("IOR");
		assert ior!=null;
		d_cbIor.setSelectedItem(EvacGuiUtil.iorToStr(ior));

		// Cleared last, after every widget has been loaded.
		setModified(false);
	} 
}
