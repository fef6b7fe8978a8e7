/*
 * Shows manipulation handles as GeomDisplayMgr.Display objects, wrapping each handle in
 * DisplayableHandle to supply its geometry and bounds. addAll creates nothing, and a handle counts
 * as visible whenever the display filter does not exclude it. No model view is passed to the base
 * class, so createDisplay fetches the draw properties through the application's model view.
 */
package eltabex.mv.displays;

import java.awt.Color;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.mv.ModelView;
import eltabex.mv.PyroDrawProps;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.nativebuffered.ModelScene;

public class HandleDispMgr extends APyroDisplayMgr<IHandle, GeomDisplayMgr.Display> {
					
	public HandleDispMgr(PyroMod mediator, ModelScene scene, DisplayFilter filter) {
		super(mediator, null, scene, IHandle.class, filter);
	}
	
	public void addAll() {
		// do nothing
	}
	
	/**
	 * Needs the running application to be an EltaBex.
	 */
	protected GeomDisplayMgr.Display createDisplay(IHandle handle, boolean vis, boolean sel) {
		EltaBex eltabex = (EltaBex)EltaBex.getApp();
		ModelView mv = eltabex.getModelView();
		PyroDrawProps dp = mv.getDrawProps();
		DisplayableHandle displayable = new DisplayableHandle(handle);
		GeomDisplayMgr.Display disp = new GeomDisplayMgr.Display(dp, displayable); 
		disp.setSelected(sel);
		disp.setVisible(vis);
		return disp;
	}
		
	public void updateSelected(IHandle handle, boolean sel) {
		GeomDisplayMgr.Display disp = getDisplay(handle);
		if (disp != null)
			disp.setSelected(sel);
	}
		
	protected boolean isVisible(IHandle handle) {
		return !isFiltered(handle);
	}
	
	public static class DisplayableHandle implements IDisplayableGeomSrc {
		
		private final IHandle d_handle;
		private boolean d_visible;
		
		public DisplayableHandle(IHandle handle) {
			d_handle = handle;
			d_visible = true;
		}
		
		public IHandle getHandle() {
			return d_handle;
		}
		
		/**
		 * Fills a fresh box from the handle's geometry each call.
		 */
		public AABox getBounds() {
			return d_handle.getGeom().getBoundingBox(new AABox());
		}
		/**
		 * Draws in blue, translucent (alpha 50 of 255) when geom.getNumPrims(1) is positive,
		 * otherwise opaque.
		 */
		public DisplayGeom getDisplayGeom(IDisplayProps props) {
        	IGeom geom = d_handle.getGeom();
        	int alpha = 255;
        	if (geom.getNumPrims(1) > 0)
        		alpha = 50;
			IPrimProps.GenericProps primProps = new IPrimProps.GenericProps(new Color(0, 0, 255, alpha), null, 3, IPrimProps.DEF_STIPPLE, 7, 0);
			DisplayGeom dispGeom = new DisplayGeom(geom, primProps);
	        return dispGeom;
		}
		
		public boolean isVisible() {
			return d_visible;
		}

		public void setVisible(boolean visible) {
			d_visible = visible;
		}
	}
}
