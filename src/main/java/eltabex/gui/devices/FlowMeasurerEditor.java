/*
 * Edits a flow measuring device. A nested data panel offers a quantity choice and a flow-direction
 * choice, and the outer editor adds an axis-aligned rectangle geometry editor and an alarm panel.
 * create builds a measurer from the current selections. load and save pass the quantity and the
 * direction index between the combo boxes and the FlowMeasurer. Validation is delegated to
 * MsrDeviceEditorUtil using the selected quantity.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.quantity.IQuantity;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.gui.geom.AARectangleEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiPanel;

public class FlowMeasurerEditor extends ADevcEditor<FlowMeasurer>
{
	public static class FlowMeasurerDataPanel extends guiPanel
	{
		private final PyroMod d_domain;
		private final guiComboBox<IQuantity> d_measCombo;
		private final guiComboBox<String> d_directionCombo;
		
		private final String d_bothID = Intl.intl("Both");
		private final String d_negID = Intl.intl("Negative");
		private final String d_posID = Intl.intl("Positive");
		
		public FlowMeasurerDataPanel(PyroMod domain)
		{
			setLayout(new GridBagLayout());
			
			d_domain = domain;			
			d_measCombo = new QuantityComboBox(FlowMeasurer.getOutputType(), FlowMeasurer.getQuantityType());
			d_measCombo.setMinimumSize(d_measCombo.getPreferredSize());

			// Direction is exchanged with FlowMeasurer as the list index: Positive is 0, Negative
			// is 1 and Both is 2. Reordering these strings therefore changes which direction is
			// stored.
			d_directionCombo = new guiComboBox(new Object[] {d_posID, d_negID, d_bothID});
			d_directionCombo.setMinimumSize(d_directionCombo.getPreferredSize());
			// Index 2 selects Both as the initial direction.
			d_directionCombo.setSelectedIndex(2);

			GridBagHelper h = new GridBagHelper(this);
			h.addRow(new Object[] {Intl.intl("Quantity:"), d_measCombo, 0});
			h.addRow(new Object[] {Intl.intl("Flow Direction:"), d_directionCombo, 0});
			h.finalizeRows();
		}
		
		public void load(FlowMeasurer obj)
		{
			d_measCombo.setSelectedItem(obj.getQuantity());
			d_measCombo.setEnabled(true);
			
			d_directionCombo.setSelectedIndex(obj.getFlowDir());
		}
		
		public void save(FlowMeasurer obj)
		{
			IQuantity q = (IQuantity)d_measCombo.getSelectedItem();
			// The unit is taken from the application's unit system for the chosen quantity's unit
			// type, so the measurer gets a unit that matches the quantity.
			obj.setQuantity(q, EltaBex.getApp().getUnitSystem().getUnit(q.get().unitType));
			
			obj.setFlowDir(d_directionCombo.getSelectedIndex());
		}
		
		public IQuantity getQuantity()
		{
			return (IQuantity)d_measCombo.getSelectedItem();
		}
		
		public int getFlowDir() {return d_directionCombo.getSelectedIndex();}
	}
	
	private final FlowMeasurerDataPanel d_dataPanel;
	
	public FlowMeasurerEditor(PyroMod domain)
	{
		d_dataPanel = new FlowMeasurerDataPanel(domain);
	}

	@Override
	public String getDesc() {return Intl.intl("Flow Measuring Device");}

	@Override
	public String getDefName() { return Intl.intl("FLOW"); }
	
	@Override
	public AlarmInfoPanel createAlarmPanel()
	{
		// The panel starts with the currently selected quantity. The listener then keeps it in
		// step with later selections. Each call adds a further listener to the same combo box.
		final AlarmInfoPanel pnl = new AlarmInfoPanel((IQuantity)d_dataPanel.d_measCombo.getSelectedItem()); 
		d_dataPanel.d_measCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				pnl.setCurrentMsr((IQuantity)d_dataPanel.d_measCombo.getSelectedItem());
			}
		});
		return pnl;
	}
	
	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor()
	{
		return new AARectangleEditor(false);
	}
	
	@Override
	public FlowMeasurer create()
	{
		// The measurer starts with an empty AARectangle and the current direction index. save then
		// sets the quantity again, together with its unit from the application's unit system.
		FlowMeasurer ret = new FlowMeasurer("", d_dataPanel.getQuantity(), new AARectangle(), d_dataPanel.getFlowDir());
		save(ret);
		return ret;
	}
	
	@Override
	public void load(FlowMeasurer obj)
	{
		d_dataPanel.load(obj);
	}
	
	@Override
	public void save(FlowMeasurer obj)
	{
		d_dataPanel.save(obj);
	}
	
	@Override
	public boolean validateData(Component panel, FlowMeasurer thisObject, boolean isSrcDialog, boolean isSinkDialog)
	{
		// Only the selected quantity is checked here. The direction has no validation.
		return MsrDeviceEditorUtil.validateData(panel, thisObject, d_dataPanel.getQuantity(), isSrcDialog, isSinkDialog);
	}

	@Override
	public guiPanel getDataPanel() {return d_dataPanel;}
}
