/*
 * Swing panel that edits the properties of one Entr object: the init method reads each property
 * with getProp and loads it into a field, and the commit method writes the fields back with
 * setProp. Each optional property has a checkbox tied to its control through LinkStatus.link. A
 * cleared checkbox makes commit store null for that property, and init ticks the box only when the
 * stored value is non-null. Known-exit percentages go through the nested table model, which keeps
 * one row per exit of the model's exit list. The panel stays disabled until init receives a
 * non-null object.
 */
package eltabex.gui.evac;

import static eltabex.Intl.intl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.Entr;
import eltabex.domain.evac.ExitList;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

public class EntrEditor  extends guiPanel  implements IEditor 
	{
	private  guiTextField  d_fldFyi;
	/**
	 * Six boundary fields read and written by index against the XB array. The layout labels them 0
	 * min X, 1 max X, 2 min Y, 3 max Y, 4 min Z, 5 max Z, so each min and max pair sits next to
	 * the other in the array.
	 */
	private  guiUnitDoubleField[]  d_fldXb;
	private  guiCheckBox  d_ckMaxHumans;
	private  guiIntField  d_fldMaxHumans;
	private  guiCheckBox  d_ckMaxFlow;
	private  guiUnitDoubleField  d_fldMaxFlow;
	
	/**
	 * Holds the strings of EvacGuiUtil.IOR_STR; init maps the stored Integer to a string with
	 * iorToStr, and commit maps it back with strToIor.
	 */
	private  guiComboBox d_cbIor;
	private  guiCheckBox  d_ckTimeStart;
	private  guiUnitDoubleField  d_fldTimeStart;
	private  guiCheckBox  d_ckTimeStop;
	private  guiUnitDoubleField  d_fldTimeStop;
	private  guiCheckBox  d_ckAvatarRgb;
	private  ColorButton  d_btAvatarRgb;
	private  guiComboBox  d_cbMeshId;
	private  guiCheckBox  d_ckMeshId;
	private guiCheckBox d_ckPersId;
	private  guiComboBox  d_cbPersId;
	private  guiCheckBox d_ckFlowFieldId;
	private  guiComboBox  d_cbFlowFieldId;
	private guiCheckBox  d_ckKnownDoorProbs;
	/**
	 * Its model is always a DoorProbsTableModel, and both init and commit cast to that type.
	 */
	private  guiTable  d_tableKnownDoorProbs;

	

	/**
	 * Keeps two parallel lists, d_doors and d_probs, where index i of one belongs to index i of
	 * the other. Column 0 shows the exit name and cannot be edited; column 1 holds the editable
	 * percentage.
	 */
	private static class DoorProbsTableModel  extends AbstractTableModel
		{
		private  Class[]  d_clazz =  new Class[]  { String.class, Double.class };
		private  String[]  d_colname =  new String[]  { intl("Exit"), intl("Known %") };


		private  List<NamedPyroObject>  d_doors;
		private  List<Double>  d_probs;
		
		/**
		 * The panel whose modified flag is raised whenever set rebuilds the rows or a cell is
		 * edited.
		 */
		private  guiPanel  d_modificationSensor;
		
		public DoorProbsTableModel( guiPanel modificationSensor )
			{
			d_modificationSensor  = modificationSensor;
			
			d_doors  = new  ArrayList<NamedPyroObject>();
			d_probs  = new  ArrayList<Double>();
			}
		
		/**
		 * Builds the map that commit stores, keeping only rows whose value is above zero, in
		 * exit-list order thanks to LinkedHashMap. For example, exits A, B, C with 0, 50 and 100
		 * give {B=50, C=100}.
		 */
		public  Map<NamedPyroObject, Double>  get()
			{
			Map<NamedPyroObject, Double>  map =  new  LinkedHashMap<NamedPyroObject, Double>();
			for (int i = 0;  i < d_doors.size();  i++)
				if (0. < d_probs.get( i ))
					map.put( d_doors.get( i ), d_probs.get( i ) );

			// With every row at zero or below, the result is null rather than an empty map. Commit
			// then stores null even when the checkbox is ticked.
			return  (map.isEmpty() ? null : map);
			}


		/**
		 * Replaces all rows with the flattened exit list. A null map gives every exit 1.0.
		 * Otherwise each exit takes its stored value, or 0 when it is absent or mapped to null,
		 * and map keys that are not in the list are dropped. For example, exits A and B with map
		 * {A=0.3} give rows 0.3 and 0.0.
		 */
		public  void  set(  ExitList exitList, Map<NamedPyroObject, Double>  map )
			{
			d_doors.clear();
			d_probs.clear();

			for (NamedPyroObject door : exitList.flatten() )
				{
				d_doors.add( door );
				d_probs.add( (null == map)  ?  1.  :
						(map.containsKey( door )  &&  null != map.get( door ))
									?  map.get( door )  :  0. );
				}

			// Raising the modified flag here is why init clears it again after loading.
			d_modificationSensor.setModified( true );
			fireTableDataChanged();
			}


		public  Class<?>  getColumnClass( int col )
			{
			return  d_clazz[col];
			}

		public  String  getColumnName( int col )
			{
			return  d_colname[col];
			}

		public  int  getColumnCount()
			{
			return  d_colname.length;
			}

		public  int  getRowCount()
			{
			return  d_doors.size();
			}

		public  boolean  isCellEditable( int row, int col )
			{
			return  (1 == col);
			}

		public  void  setValueAt( Object val, int row, int col )
			{
			assert  (1 == col);
			// A cleared cell is stored as 0, so get leaves that exit out.
			d_probs.set(  row, (null == val)  ?  0.  :  (Double)val );
			d_modificationSensor.setModified( true );
			}

		public  Object  getValueAt( int row, int col )
			{
			switch (col)
				{
				case  0:  return  d_doors.get( row ).getName();
				case  1:  return  d_probs.get( row );

				default:
					// Only columns 0 and 1 exist, so this branch is reached only with an
					// out-of-range column.
					assert  false;  return  null;
				}
			}
		}

	

	/**
	 * Builds every control, lays them out with GridBagLayout in the main panel and two subpanels,
	 * and leaves the editor disabled. The mesh and flow-field combos both list the grids from
	 * gl.flatten(), and the person combo lists pl.flatten().
	 */
	public EntrEditor( final UnitSystem unitSystem, PersList pl, GridList gl )
		{
		//**************************************************
		// Components
		//**************************************************
		guiLabel  labelFyi =  new  guiLabel( intl( "Description:" ) );
		// Tooltips carry the raw property key used with getProp and setProp, here FYI, and the
		// same holds for the other checkboxes below.
		labelFyi.setToolTipText(  "FYI"  );
		d_fldFyi =  new  guiTextField();

		guiLabel  labelXb =  new  guiLabel( intl( "Boundary:" ) );
		guiLabel  labelXbMinX =  new  guiLabel( intl( "Min X:" ) );
		guiLabel  labelXbMinY =  new  guiLabel( intl( "Min Y:" ) );
		guiLabel  labelXbMinZ =  new  guiLabel( intl( "Min Z:" ) );
		guiLabel  labelXbMaxX =  new  guiLabel( intl( "Max X:" ) );
		guiLabel  labelXbMaxY =  new  guiLabel( intl( "Max Y:" ) );
		guiLabel  labelXbMaxZ =  new  guiLabel( intl( "Max Z:" ) );

		// All six boundary fields use the length unit; the fields are filled in array order, not
		// in the order they appear on screen.
		d_fldXb =  new  guiUnitDoubleField[6];
		d_fldXb[0] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );
		d_fldXb[1] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );
		d_fldXb[2] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );
		d_fldXb[3] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );
		d_fldXb[4] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );
		d_fldXb[5] =  new  guiUnitDoubleField( unitSystem.getLengthUnit() );

		d_ckMaxFlow =  new  guiCheckBox( intl( "Max Flow:" ) );
		d_ckMaxFlow.setToolTipText(  "MAX_FLOW"  );
		// Max flow is entered in the unit system's agent insert rate unit, unlike the time fields,
		// which use the time unit.
		d_fldMaxFlow =  new  guiUnitDoubleField( unitSystem.getAgentInsertRate() );
		LinkStatus.link(  d_ckMaxFlow, new  Component[] { d_fldMaxFlow }  );

		d_ckMaxHumans =  new  guiCheckBox( intl( "Limit:" ) );
		d_ckMaxHumans.setToolTipText(  "MAX_HUMANS"  );
		d_fldMaxHumans =  new  guiIntField();
		LinkStatus.link(  d_ckMaxHumans, new  Component[] { d_fldMaxHumans }  );

		d_ckTimeStart =  new  guiCheckBox( intl( "Start At:" ) );
		d_ckTimeStart.setToolTipText(  "TIME_START"  );
		d_fldTimeStart =  new  guiUnitDoubleField( unitSystem.getTimeUnit() );
		LinkStatus.link(  d_ckTimeStart, new  Component[] { d_fldTimeStart }  );

		d_ckTimeStop =  new  guiCheckBox( intl( "Stop At:" ) );
		d_ckTimeStop.setToolTipText(  "TIME_STOP"  );
		d_fldTimeStop =  new  guiUnitDoubleField( unitSystem.getTimeUnit() );
		LinkStatus.link(  d_ckTimeStop, new  Component[] { d_fldTimeStop }  );

		guiLabel  lbIor =  new  guiLabel( intl( "Orientation:" ) );
		lbIor.setToolTipText(  "IOR"  );
		d_cbIor =  new  guiComboBox(  EvacGuiUtil.IOR_STR  );

		d_ckAvatarRgb =  new  guiCheckBox( intl( "Color:" ) );
		d_ckAvatarRgb.setToolTipText(  "AVATAR_RGB"  );
		d_btAvatarRgb =  new  ColorButton();
		LinkStatus.link(  d_ckAvatarRgb, new  Component[] { d_btAvatarRgb }  );

		
			{
			d_ckPersId =  new  guiCheckBox( intl( "Person Type:" ) );
			d_ckPersId.setToolTipText(  "PERS_ID"  );
			d_cbPersId =  new  guiComboBox(  pl.flatten()  );
			d_cbPersId.setRenderer(  new  CbRendererNamedPyroObject()  );
			}
		
		
			{
			d_ckMeshId =  new  guiCheckBox( intl( "Mesh:" ) );
			d_ckMeshId.setToolTipText(  "MESH_ID"  );
			List<Grid>  meshList =  gl.flatten();
			d_cbMeshId =  new  guiComboBox(  meshList  );
			d_cbMeshId.setRenderer(  new  CbRendererNamedPyroObject()  );

			LinkStatus.link(  d_ckMeshId, new  Component[] { d_cbMeshId }  );
			}

		
			{
			d_ckFlowFieldId =  new  guiCheckBox( intl( "Flow Field:" ) );
			d_ckFlowFieldId.setToolTipText(  "FLOW_FIELD_ID"  );
			// A second flatten call gives the flow-field combo its own list built from the same
			// grids as the mesh combo.
			List<Grid>  meshList =  gl.flatten();
			d_cbFlowFieldId =  new  guiComboBox(  meshList  );
			d_cbFlowFieldId.setRenderer(  new  CbRendererNamedPyroObject()  );

			LinkStatus.link(  d_ckFlowFieldId, new  Component[] { d_cbFlowFieldId }  );
			}
		
		
		d_ckKnownDoorProbs =  new  guiCheckBox( intl( "Limit Known Exits:" ) );
		// Passing this panel means table edits and reloads mark the whole editor as modified.
		DoorProbsTableModel  knownDoorsModel =  new  DoorProbsTableModel( this );
		d_tableKnownDoorProbs =  new  guiTable(  knownDoorsModel, 0  );
		guiTableEditor  tableEditor =  new  guiTableEditor(  d_tableKnownDoorProbs, 0  );
		d_tableKnownDoorProbs.setPreferredScrollableViewportSize(  new  Dimension( 200, 100 )  );
		tableEditor.setModified( false );
		// The checkbox is tied to the wrapping table editor rather than to the bare table.
		LinkStatus.link(  d_ckKnownDoorProbs, new  Component[] { tableEditor }  );



		///////////////////////////////////////////////////////
		// Layout
		///////////////////////////////////////////////////////
		this.setLayout(  new  GridBagLayout()  );

		// Next free row of the main grid; it is incremented after each row is placed.
		int  row =  0;

		GridBagUtil.add(  this, labelFyi, 0, row,
			1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  this, d_fldFyi, 1, row,
			2, 1, 0, 0, 6, 0, GridBagConstraints.HORIZONTAL, 0., 0., GridBagConstraints.WEST );
		row++;

		GridBagUtil.add(  this, labelXb, 0, row,
			1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );
		// Two-row subpanel with min values on row 0 and max values on row 1, in X, Y, Z columns.
		// Its focus policy is built from the d_fldXb array, whose order differs from the on-screen
		// reading order.
		guiPanel  xbPanel =  new  guiPanel(  new  GridBagLayout()  );
		xbPanel.setFocusTraversalPolicy(  Utils.createFocusTraversalPolicy( d_fldXb )  );
		xbPanel.setFocusTraversalPolicyProvider( true );
		GridBagUtil.add(  xbPanel, labelXbMinX, 0, 0,
			1, 1, 0, 0, 6, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[0], 1, 0,
			1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, labelXbMinY, 2, 0,
			1, 1, 0, 0, 6, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[2], 3, 0,
			1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, labelXbMinZ, 4, 0,
			1, 1, 0, 0, 6, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[4], 5, 0,
			1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, labelXbMaxX, 0, 1,
			1, 1, 0, 0, 0, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[1], 1, 1,
			1, 1, 0, 0, 0, 12, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, labelXbMaxY, 2, 1,
			1, 1, 0, 0, 0, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[3], 3, 1,
			1, 1, 0, 0, 0, 12, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, labelXbMaxZ, 4, 1,
			1, 1, 0, 0, 0, 6, 0, 0., 0., GridBagConstraints.WEST );
		GridBagUtil.add(  xbPanel, d_fldXb[5], 5, 1,
			1, 1, 0, 0, 0, 0, 0, 0., 0., GridBagConstraints.WEST );
		row++;
		GridBagUtil.add(  this, xbPanel, 0, row,
			3, 1, 0, 18, 12, 0, 0, 0., 0.,
			GridBagConstraints.WEST );
		row++;

		// Four-column grid in which each row pairs a checkbox or label with its control, twice per
		// row; the Agent Parameters separator spans all four columns.
		guiPanel  panelRequired =  new  guiPanel(  new  GridBagLayout()  );
		    {
			int  xpos =  0, ypos =  0;

			GridBagUtil.add(  panelRequired, d_ckMaxFlow, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_fldMaxFlow, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_ckMaxHumans, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_fldMaxHumans, xpos, ypos,
				1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );

			xpos =  0;
			ypos++;
			GridBagUtil.add(  panelRequired, d_ckTimeStart, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_fldTimeStart, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_ckTimeStop, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_fldTimeStop, xpos, ypos,
				1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );

			xpos =  0;
			ypos++;
			GridBagUtil.add(  panelRequired, d_ckMeshId, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_cbMeshId, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, lbIor, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_cbIor, xpos, ypos,
				1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );

			xpos =  0;
			ypos++;

			GridBagUtil.add(  panelRequired, new  TitleSeparator( intl( "Agent Parameters" ) ),
				xpos, ypos, 4, 1, 6, 0, 6, 0, GridBagConstraints.HORIZONTAL, 0., 0., GridBagConstraints.WEST );
			ypos++;

			GridBagUtil.add(  panelRequired, d_ckPersId, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_cbPersId, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_ckAvatarRgb, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_btAvatarRgb, xpos, ypos,
				1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );

			xpos =  0;
			ypos++;

			GridBagUtil.add(  panelRequired, d_ckFlowFieldId, xpos, ypos,
				1, 1, 0, 0, 6, 12, 0, 0., 0., GridBagConstraints.WEST );
			xpos++;
			GridBagUtil.add(  panelRequired, d_cbFlowFieldId, xpos, ypos,
				1, 1, 0, 0, 6, 0, 0, 0., 0., GridBagConstraints.WEST );
			}

		GridBagUtil.add(  this, panelRequired, 0, row,
			2, 1, 0, 0, 0, 0, 2, 0., 0.,
			GridBagConstraints.WEST );
		row++;

		GridBagUtil.add(  this, d_ckKnownDoorProbs, 0, row,
			2, 1, 0, 0, 6, 0, 0, 0., 0.,
			GridBagConstraints.WEST );
		row++;

		// Spans three columns, the same width as the description row and the boundary subpanel.
		GridBagUtil.add(  this, tableEditor, 0, row, 
			3, 1, 0, 18, 0, 0, 0, 0., 0.,
			GridBagConstraints.WEST );

			// fill the space
		GridBagUtil.addGlue( this );


		//**************************************************
		// Initialization
		//**************************************************
			// disable the editor
		setEnabled( false );
		}


	/**
	 * No preview object is produced; this always returns null.
	 */
	public  Object  preview( Object o )
		{
		return  null;
		}


	/**
	 * A null argument disables the panel and returns without touching any control, so old values
	 * stay visible. Otherwise each property is cast to the type its control expects, and each
	 * checkbox is ticked only when its value is non-null.
	 */
	public  void  init( Object o )
		{
		setEnabled(  null != o  );
		if (null == o)
			return;

		Entr  entr =  (Entr)o;
		d_fldFyi.setValue(  (String)entr.getProp( "FYI" )  );

		// Copied index by index, so a stored array needs at least six entries; a null array resets
		// all six fields instead.
		UnitDouble[]  ud =  (UnitDouble[])entr.getProp( "XB" );
		if (null != ud)
			{
			for (int i =  0;  i < d_fldXb.length;  i++)
				d_fldXb[i].setValue( ud[i] );
			}
		else
			{
			for (int i =  0;  i < d_fldXb.length;  i++)
				EvacGuiUtil.reset(  d_fldXb[i]  );
			}

		Grid mesh =  (Grid)entr.getProp( "MESH_ID" );
			{
			EvacGuiUtil.init(  d_cbMeshId,  mesh  );
			d_ckMeshId.setSelected(  null != mesh  );
			// With no grids in the combo the checkbox is disabled, so a mesh can only be chosen
			// when one exists; the same check follows for person and flow field.
			d_ckMeshId.setEnabled(  0 < d_cbMeshId.getModel().getSize()  );
			}
		
		// IOR has no checkbox: a missing value only resets the combo, and commit always writes a
		// value.
		Integer  ior =  (Integer)entr.getProp( "IOR" );
		if (null != ior)
			d_cbIor.setSelectedItem(  EvacGuiUtil.iorToStr(ior)  );
		else
			EvacGuiUtil.reset(  d_cbIor  );
		
		UnitDouble  maxFlow =  (UnitDouble)entr.getProp( "MAX_FLOW" );
			{
			EvacGuiUtil.init(  d_fldMaxFlow,  maxFlow  );
			d_ckMaxFlow.setSelected(  null != maxFlow  );
			}

		Integer  maxHumans =  (Integer)entr.getProp( "MAX_HUMANS" );
			{
			EvacGuiUtil.init(  d_fldMaxHumans,  maxHumans  );
			d_ckMaxHumans.setSelected(  null != maxHumans  );
			}

		UnitDouble  timeStart = (UnitDouble)entr.getProp( "TIME_START" );
			{
			EvacGuiUtil.init(  d_fldTimeStart,  timeStart  );
			d_ckTimeStart.setSelected(  null != timeStart  );
			}

		UnitDouble  timeStop =  (UnitDouble)entr.getProp( "TIME_STOP" );
			{
			EvacGuiUtil.init(  d_fldTimeStop,  timeStop  );
			d_ckTimeStop.setSelected(  null != timeStop  );
			}

			{
			Pers  pers =  (Pers)entr.getProp( "PERS_ID" );
			EvacGuiUtil.init(  d_cbPersId,  pers  );
			d_ckPersId.setSelected(  null != pers  );
			d_ckPersId.setEnabled(  0 < d_cbPersId.getModel().getSize()  );
			}
		
			{
			Grid flowFieldId =  (Grid)entr.getProp( "FLOW_FIELD_ID" );
			EvacGuiUtil.init(  d_cbFlowFieldId,  flowFieldId  );
			d_ckFlowFieldId.setSelected(  null != flowFieldId  );
			d_ckFlowFieldId.setEnabled(  0 < d_cbFlowFieldId.getModel().getSize()  );
			}

		@SuppressWarnings("unchecked")
		Map<NamedPyroObject, Double>  doorProbs =  (Map<NamedPyroObject, Double>)entr.getProp( "KNOWN_DOOR_PROBS" );
			{
			d_ckKnownDoorProbs.setSelected(  null != doorProbs  );
			
			DoorProbsTableModel  model =  (DoorProbsTableModel)d_tableKnownDoorProbs.getModel();
			// The exit rows come from the entr's domain, cast to PyroMod, so the table lists the
			// model's current exits.
			ExitList  exitList =  ((PyroMod)entr.getDomain()).getExitList();
			// This runs even when doorProbs is null, and then every exit shows 1.0 with the
			// checkbox cleared.
			model.set(  exitList, doorProbs  );
			}

		Color  avatarRgb =  (Color)entr.getProp( "AVATAR_RGB" );
			{
			EvacGuiUtil.init(  d_btAvatarRgb,  avatarRgb  );
			d_ckAvatarRgb.setSelected(  null != avatarRgb  );
			}

		// Loading went through setModified(true) in model.set, so the flag is cleared to leave a
		// freshly loaded entry unmodified.
		setModified( false );
		}


	/**
	 * Packs every write into an AOneTimeTask handed to the application's task manager under the
	 * label Edit ENTR. It then clears the modified flag and returns the same object.
	 */
	public  Object  commit( final Object o )
		{
		AOneTimeTask  tsk =  new  AOneTimeTask()
			{
			public  void  run()
				{
				// Commit requires the object that was passed to init; null fails the assertion
				// when assertions are enabled.
				assert  null != o;
				Entr  entr =  (Entr)o;

				entr.setProp( "FYI", d_fldFyi.getValue() );
				// This unconditional PERS_ID write is followed by a second one below, which stores
				// null when the checkbox is cleared, so the later write decides the stored value.
				entr.setProp( "PERS_ID", d_cbPersId.getSelectedItem() );

					// parameters
				Object  objectNull =  null;

				// A full six-element array is always written, even when the fields were reset, so
				// XB is never stored as null here.
				UnitDouble[]  ud =  new  UnitDouble[  d_fldXb.length  ];
				for (int i = 0;  i < d_fldXb.length;  i++)
					ud[i] =  (UnitDouble) d_fldXb[i].getValue();
				entr.setProp( "XB", ud );

				// Every optional property below uses the same rule: null unless its checkbox is
				// ticked, so clearing a box removes the stored value.
				Grid  mesh =  null;
				if (d_ckMeshId.isSelected())
					mesh =  (Grid)d_cbMeshId.getSelectedItem();
				entr.setProp( "MESH_ID", mesh );

				// Written without any checkbox test, matching init, which never clears IOR to
				// null.
				entr.setProp( "IOR",  EvacGuiUtil.strToIor(  (String)d_cbIor.getSelectedItem()  )  );

				UnitDouble  maxFlow =  null;
				if (d_ckMaxFlow.isSelected())
					maxFlow =  (UnitDouble) d_fldMaxFlow.getValue();
				entr.setProp( "MAX_FLOW", maxFlow );
				
				Integer  maxHumans =  null;
				if (d_ckMaxHumans.isSelected())
					maxHumans =  (Integer) d_fldMaxHumans.getValue();
				entr.setProp( "MAX_HUMANS", maxHumans );

				UnitDouble  timeStart =  null;
				if (d_ckTimeStart.isSelected())
					timeStart =  (UnitDouble) d_fldTimeStart.getValue();
				entr.setProp( "TIME_START", timeStart );

				UnitDouble  timeStop =  null;
				if (d_ckTimeStop.isSelected())
					timeStop =  (UnitDouble) d_fldTimeStop.getValue();
				entr.setProp( "TIME_STOP", timeStop );

				Pers  persId =  null;
				if (d_ckPersId.isSelected())
					persId =  (Pers) d_cbPersId.getSelectedItem();
				entr.setProp( "PERS_ID", persId );
				
					Grid  flowFieldId =  null;
					if (d_ckFlowFieldId.isSelected())
						flowFieldId =  (Grid) d_cbFlowFieldId.getSelectedItem();
					entr.setProp( "FLOW_FIELD_ID", flowFieldId );

				Map<NamedPyroObject,Double>  doorProbs =  null;
				if (d_ckKnownDoorProbs.isSelected())
					doorProbs =  ((DoorProbsTableModel)d_tableKnownDoorProbs.getModel()).get();
				entr.setProp( "KNOWN_DOOR_PROBS", doorProbs );

				Color  avatarRgb =  null;
				if (d_ckAvatarRgb.isSelected())
					avatarRgb =  d_btAvatarRgb.getColor();
				entr.setProp( "AVATAR_RGB", avatarRgb );
				}
			};

		EltaBex.getApp().getMediator().getTaskManager( ).exec( tsk, intl("Edit ENTR") );

		// Cleared right after exec returns, so the editor reads as unmodified once commit returns.
		setModified( false );
		return  o;
		}

	
	/**
	 * The panel is its own editor component.
	 */
	public guiPanel getEditorPanel()
		{
		return  this;
		}
	}
