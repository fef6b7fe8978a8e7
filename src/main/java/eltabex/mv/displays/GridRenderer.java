package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.List;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;

/** Draws the displays of all meshes in one pass; put in a scene as a renderable object. */
public class GridRenderer implements IDisplayable {
	private final List<GridDisplay> d_displays = new ArrayList<>();

	public void addDisplay(GridDisplay disp) {
		if (!d_displays.contains(disp))
			d_displays.add(disp);
	}

	public void removeDisplay(GridDisplay disp) {
		d_displays.remove(disp);
	}

	@Override
	public void dispose() {
		for (GridDisplay d : d_displays)
			d.dispose();
		d_displays.clear();
	}
}
