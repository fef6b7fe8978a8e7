/*
 * Contract for one displayed object: visibility, selection, refresh and scene items.
 */
package eltabex.mv.displays;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;

public interface IPyroDisplay {
	
	void setVisible(boolean vis);
	void setSelected(boolean sel);
	
	void update();
	
	IDisplayable[] getDisplayObjs();

}
