/*
 * Extends IDisplayMgr with event processing, bulk add and refresh, scene access and per-object
 * display lookup.
 */
package eltabex.mv.displays;

import thunderheadeng.scene3d.IDisplayMgr;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.util.Events;

public interface IPyroDisplayMgr<T> extends IDisplayMgr<T> {
	
	void processEvents(Events evts, EventResult result);
	
	void updateAll();
	
	ModelScene getScene();
	
	void addAll();
	
	IPyroDisplay getDisplay(T obj);

}
