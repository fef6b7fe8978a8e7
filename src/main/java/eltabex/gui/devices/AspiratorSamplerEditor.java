/*
 * Editor for aspirator samplers, which have only a name and a free point location, so there are no
 * fields to load, save or validate.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.Intl;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiPanel;

public class AspiratorSamplerEditor extends ADevcEditor<AspiratorSampler>
{
	public AspiratorSamplerEditor(){}

	public String getDesc()
	{
		return Intl.intl("Aspirator Sampler");
	}

	public String getDefName()
	{
		return Intl.intl("ASAMP");
	}

	public AspiratorSampler create()
	{
		return new AspiratorSampler("", new FreePointLoc());
	}

	public void load(AspiratorSampler edit)
	{
		//no data
	}

	public void save(AspiratorSampler edit)
	{
		//no data
	}

	public guiPanel getDataPanel()
	{
		// No data panel, since there is nothing to edit beyond name and location.
		return null;
	}

	public IGeomEditor<? extends IGeom> createGeomEditor()
	{
		return new FreePointGeomEditor();
	}

	public boolean validateData(Component parent, AspiratorSampler edit,
								boolean warnOnly, boolean printWarnings)
	{
		//no data
		return true;
	}
}
