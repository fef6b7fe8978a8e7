/*
 * Adapts the library's manipulator function as an IPyroFunc. It passes a fixed 10.0 and the unit
 * source at index 0 to the base constructor.
 */
package eltabex.mv.tools;

import eltabex.unitsystem.UnitSystem;

import thunderheadeng.scene3d.manip.ManipMgr;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.picking.GeomPicker;

public class ManipFunc extends thunderheadeng.scene3d.navtools.ManipFunc implements IPyroFunc
{
	public ManipFunc(final IToolController nb, ManipMgr mgr, GeomPicker picker, ModelScene scene)
	{
		super(nb, mgr, picker, 10.0, UnitSystem.getSource(0));
	}
}
