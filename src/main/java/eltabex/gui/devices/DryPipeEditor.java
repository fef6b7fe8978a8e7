/*
 * Edits a dry pipe's depressurize delay through a single time field shown in a one-row data panel.
 * The field starts with the delay of a freshly built DryPipe. load and save copy the delay between
 * the field and the object. The editor offers no geometry editor and accepts every state in
 * validation.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.gui.geom.IGeomEditor;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.DoubleVR;

public class DryPipeEditor extends ADevcEditor<DryPipe>
{
	private final guiUnitDoubleField d_delayFld;
	
	public DryPipeEditor()
	{
		UnitSystem us = EltaBex.getApp().getUnitSystem();
		// The field uses the application's current time unit, and its allowed range is built by
		// DoubleVR.above with a lower bound of 0.0.
		d_delayFld = new guiUnitDoubleField(us.getTimeUnit(), DoubleVR.above(0.0, false));

		// A throwaway instance supplies the default delay, so the field's initial value follows
		// whatever DryPipe's constructor sets.
		DryPipe dummy = new DryPipe("");
		d_delayFld.setValue(dummy.getDelay());
	}
	
	@Override
	public String getDesc() {return Intl.intl("Dry Pipe");}

	@Override
	public String getDefName() {return Intl.intl("DRYPIPE");}

	/**
	 * The empty name is replaced by DevicePnl.save when a name panel is present.
	 */
	@Override
	public DryPipe create() {return new DryPipe("");}
	@Override
	public void load(DryPipe obj)
	{
		d_delayFld.setValue(obj.getDelay());
	}

	@Override
	public void save(DryPipe obj)
	{
		obj.setDelay((UnitDouble)d_delayFld.getValue());
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {return null;}

	@Override
	public guiPanel getDataPanel()
	{
		guiPanel p = new guiPanel();
		GridBagHelper h = new GridBagHelper(p);
		h.addRow(new Object[] {Intl.intl("Depressurize delay:"), d_delayFld, 0});
		h.finalizeRows();
		return p;
	}

	@Override
	public boolean validateData(Component panel, DryPipe thisObject, boolean isSrcDialog, boolean isSinkDialog)
	{
		return true;
	}
}
