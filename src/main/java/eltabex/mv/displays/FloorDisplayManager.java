/*
 * Keeps one plan-image display per floor, gathered from every list the mediator returns. A floor
 * shows only when the view shows no single floor or shows that floor, and no filter hides it.
 * Visibility and selection are set on each display when it is created.
 */
package eltabex.mv.displays;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Floor;
import eltabex.mv.ModelView;

import thunderheadeng.scene3d.nativebuffered.ModelScene;

/** Displays the plan images of the model's floors; only the view's current floor (or all, if none) shows. */
public class FloorDisplayManager extends APyroDisplayMgr<Floor, FloorDisplay> {

	public FloorDisplayManager(PyroMod mod, ModelScene scene, ModelView mv, DisplayFilter filter) {
		super(mod, mv, scene, Floor.class, filter);
	}

	@Override
	public void addAll() {
		for (Composite<?> list : getMediator().getMembers())
			addDisplays(list.flatten(Floor.class));
	}

	@Override
	protected FloorDisplay createDisplay(Floor floor, boolean visible, boolean selected) {
		FloorDisplay d = new FloorDisplay(floor);
		d.setVisible(visible);
		d.setSelected(selected);
		return d;
	}

	@Override
	protected boolean isVisible(Floor floor) {
		Floor current = getMV().getCurrentFloor();
		// With no current floor every unfiltered floor shows; with one chosen, all others are
		// hidden.
		return (current == null || current == floor) && !isFiltered(floor);
	}
}
