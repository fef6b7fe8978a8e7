/*
 * Creates one Display per geometric object except meshes, which addAll skips and getIgnoreTypes
 * lists. Each Display keeps the object's display geometry, built with the view's shared
 * PyroDrawProps, and rebuilds it in update. Updates and selection changes mark native data dirty
 * so the renderer reads it again through writeNativeData.
 */
package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroGeomSrc;
import eltabex.mv.ModelView;
import eltabex.mv.PyroDrawProps;

import thunderheadeng.io.nativexfer.INativeStream;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.nativebuffered.Object3D;

/** Displays the geometry of the model's objects (the meshes have their own manager). */
public class GeomDisplayMgr extends APyroDisplayMgr<IPyroGeomSrc, GeomDisplayMgr.Display> {

	public GeomDisplayMgr(PyroMod mod, ModelView mv, ModelScene scene, DisplayFilter filter) {
		super(mod, mv, scene, IPyroGeomSrc.class, filter);
	}

	@Override
	protected Class[] getIgnoreTypes() {
		// Meshes are left out here as well as in addAll, so events concerning a Grid do not create
		// displays here either.
		return new Class[] { Grid.class };
	}

	@Override
	public void addAll() {
		List<IPyroGeomSrc> objs = new ArrayList<>();
		for (IPyroGeomSrc g : getMediator().getAllGeom())
			if (!(g instanceof Grid))
				objs.add(g);
		addDisplays(objs);
	}

	@Override
	protected Display createDisplay(IPyroGeomSrc obj, boolean visible, boolean selected) {
		Display d = new Display(getMV().getDrawProps(), obj);
		d.setVisible(visible);
		d.setSelected(selected);
		return d;
	}

	@Override
	protected boolean isVisible(IPyroGeomSrc obj) {
		// An object shows only if it is visible itself and the filter does not hide it.
		return obj.isVisible() && !isFiltered(obj);
	}

	/** The display of an object's display geometry, made with the view's display properties. */
	public static class Display extends Object3D implements IPyroDisplay {
		private final PyroDrawProps d_props;
		private final IDisplayableGeomSrc d_src;
		private DisplayGeom d_geom;
		private boolean d_selected;

		public Display(PyroDrawProps props, IDisplayableGeomSrc src) {
			d_props = props;
			d_src = src;
			// The geometry is fetched only here and in update, so changes to the object reach the
			// display only when update is called.
			d_geom = src.getDisplayGeom(props);
			nativeConstructed(Display.class);
		}

		@Override
		public void update() {
			d_geom = d_src.getDisplayGeom(d_props);
			// Without this mark the renderer would go on drawing the old geometry.
			markNativeDirty();
		}

		@Override
		public void setSelected(boolean sel) {
			d_selected = sel;
			markNativeDirty();
		}

		@Override
		public IDisplayable[] getDisplayObjs() {
			return new IDisplayable[] { this };
		}

		@Override
		public void writeNativeData(INativeStream s) {
			// The fields are written in a fixed order, visible, selected, then geometry, and the
			// native reader must read them in the same order.
			s.writeBoolean(isVisible());
			s.writeBoolean(d_selected);
			s.write(d_geom);
		}
	}
}
