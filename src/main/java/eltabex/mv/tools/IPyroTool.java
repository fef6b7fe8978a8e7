/*
 * Defines what a model-view tool exposes beyond a plain Tool: its view, its drawing properties and
 * a basis point for angled snapping. It also has a replaceable popup menu builder and constraint
 * generator, and listeners told when the tool is toggled.
 */
package eltabex.mv.tools;

import javax.vecmath.Point3d;

import eltabex.mv.tools.constraint.IConstraintGen;
import eltabex.mv.tools.popupmenu.IPopupMenuBuilder;

import thunderheadeng.gui.tool.Tool;
import thunderheadeng.scene3d.nativebuffered.View;

public interface IPyroTool extends Tool
{
	public View getView();
	public DrawProps getProps();

	public Point3d getAngledSnapBasis();

	/**
	 * Set the menu that should be displayed on the popup.
	 */
	public void setMenuBuilder(IPopupMenuBuilder mi);
	public IPopupMenuBuilder getMenuBuilder();
	public void setConstraintGen(IConstraintGen gen);
	public IConstraintGen getConstraintGen();

	public void addToggleListener(IToggleListener li);
	public void removeToggleListener(IToggleListener li);
	public IToggleListener[] getToggleListeners();
	
}
